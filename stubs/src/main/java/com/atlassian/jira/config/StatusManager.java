// Stand-in for Jira's StatusManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config;

import com.atlassian.jira.issue.status.Status;

public interface StatusManager {

    Status getStatus(String id);
}
