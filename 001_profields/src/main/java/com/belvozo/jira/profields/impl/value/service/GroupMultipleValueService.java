/*
 * Handles a field that can hold several user groups for a project, each stored by group name. The
 * shared GroupValueServiceHelper makes both display and value the name, and on loading resolves
 * the name back to a group, or to an UnknownGroupImpl carrying the name when no group is found.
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

public class GroupMultipleValueService extends AbstractValueServiceMultiple<Group> {

    private final GroupValueServiceHelper groupValueServiceHelper;

    public GroupMultipleValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, GroupManager groupManager) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);

        this.groupValueServiceHelper = new GroupValueServiceHelper(groupManager);
    }

    @Override
    protected boolean isEquals(AOProjectValue aoProjectValue, Group value) {
        // Matches a stored row to a group by exact, case-sensitive comparison with the name that
        // format writes, so a group named dev matches only a row whose value is dev.
        return value.getName().equals(aoProjectValue.getValue());
    }

    @Override
    protected String parseParentValue(Group object) {
        return null;
    }

    @Override
    protected String parseDisplay(Group object) {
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
        return value == null ? null : groupValueServiceHelper.format(value);
    }
}
