// Stand-in for Jira's Resolution (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.resolution;

public interface Resolution {

    String getName();
}
