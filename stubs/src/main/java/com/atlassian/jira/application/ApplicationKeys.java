// Stand-in for Jira's ApplicationKeys (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;

/** Keys of the Jira applications the project checks for. */
public final class ApplicationKeys {

    public static final ApplicationKey SOFTWARE = ApplicationKey.valueOf("jira-software");
    public static final ApplicationKey SERVICE_DESK = ApplicationKey.valueOf("jira-servicedesk");

    private ApplicationKeys() {
    }
}
