// Stand-in for Jira's UserFormats (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.userformat;

public interface UserFormats {

    UserFormatter formatter(String type);
}
