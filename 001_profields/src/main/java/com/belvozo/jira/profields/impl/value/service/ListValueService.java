/*
 * Handles a single-choice list field for a project, storing the chosen item's value, its parent
 * value, and its text as display. Conversion to and from storage goes through a
 * ListValueServiceHelper built on the injected ListItemService, the same helper form the
 * multiple-choice list service uses.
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

public class ListValueService extends AbstractValueServiceSingle<ListItem> {

    private final ListValueServiceHelper listValueServiceHelper;

    public ListValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, ListItemService listItemService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);

        this.listValueServiceHelper = new ListValueServiceHelper(listItemService);
    }

    @Override
    protected String parseParentValue(ListItem object) {
        // Kept so that objectFromAo can pass it back to the item lookup together with the value.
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
        // Casting to ListField means only list fields may use this service; any other field throws
        // ClassCastException.
        return listValueServiceHelper.objectFromAo((ListField) field, aoValue);
    }

    @Override
    public String format(ListItem value) {
        return listValueServiceHelper.format(value);
    }

}
