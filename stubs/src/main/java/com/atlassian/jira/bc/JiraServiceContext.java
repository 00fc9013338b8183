// Stand-in for Jira's JiraServiceContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

public interface JiraServiceContext {

    ApplicationUser getLoggedInUser();

    ErrorCollection getErrorCollection();
}
