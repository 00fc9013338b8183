/*
 * Implements the public priority item service by handing each operation to the shared item
 * service, together with the PRIORITY list item type or factory entry. Each method wraps its call
 * the same way. Any exception is logged with its message and rethrown as an unchecked
 * ItemException that carries it as the cause, so callers only ever see that one type. Builders
 * passed to create must be the internal priority builder, and fields passed in must be list
 * fields, because the arguments are cast before delegation.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.exception.unchecked.ItemException;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class PriorityItemServiceImpl implements PriorityItemService {

    private static final Logger LOGGER = Logger.getLogger(PriorityItemServiceImpl.class);

    /**
     * Shared item service, set through the constructor, that does all the storage work.
     */
    private ItemService itemService;

    public PriorityItemServiceImpl(ItemService itemService) {
        this.itemService = itemService;
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.priority.PriorityItemBuilder newBuilder() {
        try {
            // The PRIORITY factory entry makes the builder. The cast holds only if that builder is
            // a public priority builder.
            return (com.belvozo.jira.profields.api.field.item.priority.PriorityItemBuilder) ListItemFactory.PRIORITY.createBuilderForType();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.priority.PriorityItem create(com.belvozo.jira.profields.api.field.item.priority.PriorityItemBuilder builder) {
        try {
            // The public builder is cast to the internal one and passed to createNextItem along
            // with the PRIORITY factory entry.
            return (com.belvozo.jira.profields.api.field.item.priority.PriorityItem) itemService.createNextItem((PriorityItemBuilder) builder, ListItemFactory.PRIORITY);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getItems(PriorityField field) {
        try {
            // Returns the items of a single field, after casting the field to ListField.
            return itemService.getUpdatedInternalItems((ListField) field);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getAllItems() {
        try {
            // Returns the items of every priority field, chosen by list item type rather than by
            // field.
            return itemService.getUpdatedInternalItem(ListItemType.PRIORITY);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void update(com.belvozo.jira.profields.api.field.item.priority.PriorityItem item) {
        try {
            // Any failure while storing the change surfaces as an ItemException.
            itemService.update(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void delete(com.belvozo.jira.profields.api.field.item.priority.PriorityItem item) {
        try {
            itemService.delete(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.priority.PriorityItem getItemByText(PriorityField field, String text) {
        try {
            // Finds one item of the field by its text and casts the result to the public priority
            // item.
            return (com.belvozo.jira.profields.api.field.item.priority.PriorityItem) itemService.getInternalItem((ListField) field, text);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }
}
