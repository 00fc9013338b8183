// Stand-in for Jira's GroupManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security.groups;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface GroupManager {

    Group getGroup(String groupName);

    Collection<String> getGroupNamesForUser(ApplicationUser user);

    boolean isUserInGroup(ApplicationUser user, String groupName);
}
