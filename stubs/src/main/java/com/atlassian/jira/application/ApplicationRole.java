// Stand-in for Jira's ApplicationRole (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.application;

import com.atlassian.crowd.embedded.api.Group;

import java.util.Set;

public interface ApplicationRole {

    Set<Group> getGroups();
}
