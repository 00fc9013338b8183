/*
 * Implements the public status item service by delegating each operation to the shared item
 * service, with the STATUS list item type or factory entry. Each method logs any exception with
 * its message and rethrows it as an unchecked ItemException that carries it as the cause. Builders
 * passed to create must be the internal status builder, and fields passed to getItems must be list
 * fields, because the arguments are cast before delegation.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.exception.unchecked.ItemException;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class StatusItemServiceImpl implements StatusItemService {

    private static final Logger LOGGER = Logger.getLogger(StatusItemServiceImpl.class);

    /**
     * Shared item service, set through the constructor, that does all the storage work.
     */
    private ItemService itemService;

    public StatusItemServiceImpl(ItemService itemService) {
        this.itemService = itemService;
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.status.StatusItemBuilder newBuilder() {
        try {
            // The STATUS factory entry makes the builder. The cast holds only if that builder is a
            // public status builder.
            return (com.belvozo.jira.profields.api.field.item.status.StatusItemBuilder) ListItemFactory.STATUS.createBuilderForType();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.status.StatusItem create(com.belvozo.jira.profields.api.field.item.status.StatusItemBuilder builder) {
        try {
            // The public builder is cast to the internal one and passed to createNextItem with the
            // STATUS factory entry.
            return (com.belvozo.jira.profields.api.field.item.status.StatusItem) itemService.createNextItem((StatusItemBuilder) builder, ListItemFactory.STATUS);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getItems(StatusField field) {
        try {
            // Returns the items of one field, after casting the field to ListField.
            return itemService.getUpdatedInternalItems((ListField) field);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getAllItems() {
        try {
            // Returns the items of every status field, chosen by list item type.
            return itemService.getUpdatedInternalItem(ListItemType.STATUS);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void update(com.belvozo.jira.profields.api.field.item.status.StatusItem item) {
        try {
            // Any failure while storing the change surfaces as an ItemException.
            itemService.update(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void delete(com.belvozo.jira.profields.api.field.item.status.StatusItem item) {
        try {
            itemService.delete(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.status.StatusItem getItemByText(StatusField field, String text) {
        try {
            // Finds one item of the field by its text and casts the result to the public status
            // item.
            return (com.belvozo.jira.profields.api.field.item.status.StatusItem) itemService.getInternalItem(field, text);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }
}
