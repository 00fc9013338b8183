// Stand-in for Jira's LicenseDetails (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.license;

public interface LicenseDetails {

    boolean isDataCenter();

    JiraLicense getJiraLicense();

    interface JiraLicense {

        int getMaximumNumberOfUsers();
    }
}
