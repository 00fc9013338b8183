// Stand-in for Jira's Comment (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.comments;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public interface Comment {

    Long getId();

    String getBody();

    ApplicationUser getAuthorApplicationUser();

    Date getUpdated();

    /** Group the comment is restricted to, or null. */
    String getGroupLevel();

    /** Id of the project role the comment is restricted to, or null. */
    Long getRoleLevel();
}
