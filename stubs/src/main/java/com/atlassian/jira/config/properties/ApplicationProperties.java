// Stand-in for Jira's ApplicationProperties (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.properties;

public interface ApplicationProperties {

    String getString(String key);

    void setString(String key, String value);

    String getDefaultBackedString(String key);

    boolean getOption(String key);

    String getEncoding();
}
