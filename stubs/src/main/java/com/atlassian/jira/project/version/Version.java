// Stand-in for Jira's Version (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project.version;

public interface Version {

    String getName();
}
