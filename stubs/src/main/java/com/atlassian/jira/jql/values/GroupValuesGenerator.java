// Stand-in for Jira's GroupValuesGenerator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.values;

import com.atlassian.jira.security.groups.GroupManager;

/** Suggests group names for JQL autocomplete. */
public class GroupValuesGenerator {

    /**
     * Drops the group manager, which Jira's generator keeps to look up group names.
     */
    public GroupValuesGenerator(GroupManager groupManager) {
    }
}
