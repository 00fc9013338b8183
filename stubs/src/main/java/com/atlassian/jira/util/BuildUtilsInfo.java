// Stand-in for Jira's BuildUtilsInfo (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

public interface BuildUtilsInfo {

    String getVersion();

    String getBuildInformation();
}
