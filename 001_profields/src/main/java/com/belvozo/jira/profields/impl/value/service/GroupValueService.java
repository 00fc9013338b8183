/*
 * Handles a single-group field whose stored value and display text are both the group's name.
 * Conversion in both directions is delegated to a GroupValueServiceHelper built from the injected
 * GroupManager, so this class and the multiple-group service read and write the same text.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.security.groups.GroupManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public class GroupValueService extends AbstractValueServiceSingle<Group> {

    private final GroupValueServiceHelper groupValueServiceHelper;

    public GroupValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, GroupManager groupManager) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);

        this.groupValueServiceHelper = new GroupValueServiceHelper(groupManager);
    }

    @Override
    protected String parseParentValue(Group object) {
        return null;
    }

    @Override
    protected String parseDisplay(Group object) {
        // Display and value are the same text, the name, and a null group yields null for both
        // through the helper's null check.
        return format(object);
    }

    @Override
    protected String parseValue(Group object) {
        return format(object);
    }

    @Override
    public Group objectFromAo(Field field, AOProjectValue aoValue) {
        return groupValueServiceHelper.objectFromAo(aoValue);
    }

    @Override
    public String format(Group value) {
        return groupValueServiceHelper.format(value);
    }

}
