/*
 * Public service for text list items. It delegates to ItemService and ListItemMgr, and creates
 * builders and wrappers through ListItemFactory. Every method uses the same try/catch: any
 * exception is logged with its message and rethrown as an unchecked ItemException. Results from
 * the generic item layer are cast to the public list-item types, so a non-text object surfaces as
 * a ClassCastException wrapped in ItemException.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.exception.unchecked.ItemException;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;
import com.belvozo.jira.profields.validation.rule.FieldNullRule;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ListItemServiceImpl implements ListItemService {

    private static final Logger LOGGER = Logger.getLogger(ListItemServiceImpl.class);
    private ItemService itemService;
    private FieldNullRule fieldNullRule;
    private ListItemMgr listItemMgr;

    public ListItemServiceImpl(ItemService itemService, FieldNullRule fieldNullRule,
                               ListItemMgr listItemMgr) {
        super();
        this.itemService = itemService;
        this.fieldNullRule = fieldNullRule;
        this.listItemMgr = listItemMgr;
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.list.ListItemBuilder newBuilder() {
        try {
            // For the TextItemFacadeImpl shown, createBuilder returns a ListItemBuilderImpl, which
            // implements this public interface.
            return (com.belvozo.jira.profields.api.field.item.list.ListItemBuilder) ListItemFactory.TEXT
                    .createBuilderForType();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    public com.belvozo.jira.profields.api.field.item.list.ListItem create(
            com.belvozo.jira.profields.api.field.item.list.ListItemBuilder itemBuilder) {
        try {
            // The argument must be the internal ListItemBuilder. Any other implementation of the
            // public interface fails the cast, and the failure reaches the caller as
            // ItemException.
            return (com.belvozo.jira.profields.api.field.item.list.ListItem) itemService
                    .createNextItem((ListItemBuilder) itemBuilder, ListItemFactory.TEXT);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getAllItems() {
        try {
            // Returns every TEXT item, not only those of one field.
            return itemService.getUpdatedInternalItem(ListItemType.TEXT);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getItems(ListField field) {
        try {
            // Passes no parent values and no project to the full overload below.
            return getItems(field, null, null);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List getItems(ListField field, List<String> listParentValue, Project project) {
        try {
            // Runs the null-field rule before field.getId() is read.
            fieldNullRule.validateWithException(field);
            return itemService.getUpdated(field.getId(), listParentValue, project);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void update(com.belvozo.jira.profields.api.field.item.list.ListItem item) {
        try {
            itemService.update(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void delete(com.belvozo.jira.profields.api.field.item.list.ListItem item) {
        try {
            itemService.delete(item);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.list.ListItem getItemByValue(ListField field, String value) {
        try {
            // Passes a null parent value, so the lookup uses only the field and value.
            return (com.belvozo.jira.profields.api.field.item.list.ListItem) itemService
                    .get(field.getId(), value, null);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.api.field.item.list.ListItem getItemByValue(ListField field, String value,
            String parentValue) {
        try {
            return (com.belvozo.jira.profields.api.field.item.list.ListItem) itemService
                    .get(field.getId(), value, parentValue);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    public List<com.belvozo.jira.profields.api.field.item.list.ListItem> getChildren(ListField field, String value) {
        try {
            // Each child entity is wrapped by its own stored type. An entity whose type matches no
            // factory constant gives null, and that null is kept in the returned list.
            return Arrays.stream(listItemMgr.getChildren(field.getId(), value))
                    .map(ListItemFactory::createWrapper)
                    .map(itemWrapper -> (com.belvozo.jira.profields.api.field.item.list.ListItem) itemWrapper)
                    .collect(Collectors.toList());
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }
}
