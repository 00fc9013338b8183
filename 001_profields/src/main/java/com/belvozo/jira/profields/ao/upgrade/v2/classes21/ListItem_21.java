/*
 * Migrates the old list sources into new list items, field by field. run clears the new item
 * store, collects the distinct old fields that any source refers to, then re-reads each field's
 * sources and creates one item per source, numbered from 1 in the order returned. Field and
 * parent-field ids are translated through ExchangeData, and a parent reference whose parent field
 * has no mapping is dropped with a warning. The count logged is the total number of items created,
 * and any failure aborts the step as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.Source;
import com.belvozo.jira.profields.ao.v1.SourceMgr;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItemBuilderImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ListItem_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private ModelVersion currentVersion;
    /**
     * The constructor casts the injected ListItemMgr to this implementation; any other
     * implementation fails there with ClassCastException.
     */
    private ListItemMgrImpl newListItemMgr;
    private SourceMgr oldListItemMgr;

    public ListItem_21(ModelVersion currentVersion, SourceMgr oldListItemMgr, ListItemMgr newListItemMgr) {
        this.currentVersion = currentVersion;
        this.oldListItemMgr = oldListItemMgr;
        this.newListItemMgr = (ListItemMgrImpl) newListItemMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("List Items migration started");
        long num = 0;
        try {
            this.newListItemMgr.delete(this.newListItemMgr.get());//To erase last data migrated
            num = createAllListItems(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("List Items migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("List Items migration ends successfully, " + num + " items migrated");
        LOGGER.warn("List Items ********************************************************************** [OK]");
    }

    private long createAllListItems(ExchangeData exchange) {
        List<Field> listFields = getFieldsInListItems();
        return createAllListItemsByField(listFields, exchange);
    }

    private List<Field> getFieldsInListItems() {
        Source[] sources = this.oldListItemMgr.get();
        if (sources != null && sources.length > 0) {
            // Duplicates are removed according to Field's equals, so each field is processed once
            // even when many sources share it.
            return Stream.of(sources)
                    .map(source -> source.getField())
                    .distinct()
                    .collect(Collectors.toList());
        }
        // With no sources, the empty list makes the field loop return 0.
        return new ArrayList<>();
    }

    private long createAllListItemsByField(List<Field> listField, ExchangeData exchange) {
        if (listField.isEmpty()) {
            return 0;
        }

        long num = 0;
        for (Field field : listField) {
            num += createListItemByField(field, exchange);
        }
        return num;
    }

    private long createListItemByField(Field field, ExchangeData exchange) {
        // Order restarts at 1 for each field and follows the order in which the old manager
        // returns that field's sources.
        Source[] sources = this.oldListItemMgr.get(field);
        int order = 0;
        if (sources != null) {
            for (Source source : sources) {
                order++;
                createListItem(source, field, order, exchange);
            }
        }
        // The last order number equals the number of items created for this field; a null source
        // array gives 0.
        return order;
    }

    private void createListItem(Source source, Field field, int order, ExchangeData exchangeData) {
        // Either id can be null when ExchangeData holds no mapping for the old field or its
        // parent.
        Integer fieldId = exchangeData.getField(field.getID());
        Integer parentFieldId = exchangeData.getField(field.getIdparent());

        // Falls back to the custom id when the value is blank, so an item stored with only a
        // custom id still gets text.
        String text = StringUtils.isBlank(source.getValue()) ? source.getCustomid() : source.getValue();

        ListItemBuilderImpl builder = new ListItemBuilderImpl();
        builder.parentItem(null);
        builder.customId(source.getCustomid());
        builder.text(text);

        String sourceParentCustomId = source.getParentcustomid();
        // An empty parent custom id is treated the same as none.
        String parentCustomId = (sourceParentCustomId == null || sourceParentCustomId.isEmpty()) ? null : sourceParentCustomId;

        // A parent value is meaningless without a mapped parent field, so it is cleared. Example:
        // parent field unmapped and parent custom id "A1" gives a warning, and the item is saved
        // with both parent fields null.
        if (parentFieldId == null && parentCustomId != null) {
            LOGGER.warn("ListItem inconsistency: parent field(" + parentFieldId + "), parent value(" + parentCustomId + ")");
            parentCustomId = null;
        }
        builder.parentCustomId(parentCustomId);
        builder.parentFieldId(parentFieldId);

        // The builder fixes the item type; the remaining arguments are read back from what was set
        // on it above.
        createListItem(
                fieldId,
                builder.getListItemType(),
                builder.getCustomId(),
                order,
                builder.getText(),
                builder.getParentFieldId(),
                builder.getParentCustomId()
        );
    }

    private AOListItem createListItem(Integer fieldId, String type, String customId, Integer order, String data, Integer parentFieldId, String parentCustomId) {
        try {
            AOListItem listItem = newListItemMgr.create(fieldId, type, customId, order, data, parentFieldId, parentCustomId);
            LOGGER.warn("ListItem " + customId + "(" + listItem.getID() + ") of field (" + fieldId + ") migrated successfully");
            return listItem;
        } catch (Exception ex) {
            // Logs the inputs, then rethrows so run can wrap the error and stop the step.
            LOGGER.warn("Error to save ListItem: fieldId(" + fieldId + "), type(" + type + "), customId(" + customId + "), order(" + order + "), parentFieldId(" + parentFieldId + "), parentCustomId(" + parentCustomId + ").");
            throw ex;
        }
    }

    private String truncate(String text, Integer size) {
        return text != null && text.length() > size ? text.substring(0, size) : text;
    }
}
