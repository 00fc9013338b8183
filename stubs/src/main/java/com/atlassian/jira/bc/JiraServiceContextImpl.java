// Stand-in for Jira's JiraServiceContextImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

/** A service call's user and the errors the service reports back. */
public class JiraServiceContextImpl implements JiraServiceContext {

    private final ApplicationUser user;
    private final ErrorCollection errorCollection;

    public JiraServiceContextImpl(ApplicationUser user) {
        this.user = user;
        this.errorCollection = new SimpleErrorCollection();
    }

    @Override
    public ApplicationUser getLoggedInUser() {
        return user;
    }

    @Override
    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }
}
