// Stand-in for Jira's JiraHome (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.util;

import java.io.File;

public interface JiraHome {

    String getHomePath();

    File getLogDirectory();
}
