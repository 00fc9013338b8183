/*
 * Handles a field holding several list items per project. Each item is stored as its value, its
 * parent value, and its text as display, and ListValueServiceHelper turns stored rows back into
 * items of the field's list.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

import org.apache.commons.lang3.StringUtils;

public class ListMultipleValueService extends AbstractValueServiceMultiple<ListItem> {

    private final ListValueServiceHelper listValueServiceHelper;

    public ListMultipleValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, ListItemService listItemService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);

        this.listValueServiceHelper = new ListValueServiceHelper(listItemService);
    }

    @Override
    protected boolean isEquals(AOProjectValue aoProjectValue, ListItem value) {
        // A row matches an item only when both parent and value agree; parents are compared with
        // StringUtils.equals, so two null parents count as equal, e.g. a row with no parent and
        // value a matches an item with no parent and value a.
        return StringUtils.equals(aoProjectValue.getParentValue(), value.getParentValue()) &&
                aoProjectValue.getValue().equals(value.getValue());
    }

    @Override
    protected String parseParentValue(ListItem object) {
        return object.getParentValue();
    }

    @Override
    protected String parseDisplay(ListItem object) {
        return object.getText();
    }

    @Override
    protected String parseValue(ListItem object) {
        return format(object);
    }

    @Override
    public ListItem objectFromAo(Field field, AOProjectValue aoValue) {
        // The field must be a ListField; any other Field fails here with ClassCastException.
        return listValueServiceHelper.objectFromAo((ListField) field, aoValue);
    }

    @Override
    public String format(ListItem value) {
        return listValueServiceHelper.format(value);
    }


}
