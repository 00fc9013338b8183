// Stand-in for Jira's ExtendedPreferences (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.user.preferences;

public interface ExtendedPreferences {

    String getString(String key);

    void setString(String key, String value);
}
