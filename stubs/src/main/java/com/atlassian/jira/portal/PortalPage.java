// Stand-in for Jira's PortalPage (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.portal;

public interface PortalPage {

    Long getId();

    String getName();
}
