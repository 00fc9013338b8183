// Stand-in for Jira's UserFormatter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.userformat;

public interface UserFormatter {

    String formatUserkey(String userKey, String id);
}
