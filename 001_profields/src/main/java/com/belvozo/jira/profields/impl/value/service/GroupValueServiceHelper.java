/*
 * Converts between a group and its stored name for the single and multiple group services.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.impl.unknown.UnknownGroupImpl;

public class GroupValueServiceHelper {

    private final GroupManager groupManager;

    public GroupValueServiceHelper(GroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public String format(Group group) {
        return group == null ? null : group.getName();
    }

    /**
     * A null stored value means no group; otherwise the name is looked up, and a name the
     * GroupManager does not return is wrapped in UnknownGroupImpl so callers still receive a Group
     * with that name.
     */
    public Group objectFromAo(AOProjectValue aoValue) {
        if (aoValue.getValue() == null) {
            return null;
        }

        Group group = groupManager.getGroup(aoValue.getValue());
        if (group != null) {
            return group;
        }
        return new UnknownGroupImpl(aoValue.getValue());
    }
}
