// Stand-in for Jira's RequestMethod (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security.request;

public enum RequestMethod {
    /**
     * Only GET here; Jira's enum also has POST and others.
     */
    GET
}
