// Stand-in for Jira's APKeys (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.properties;

/** Names of application properties. */
public final class APKeys {

    public static final String JIRA_BASEURL = "jira.baseurl";
    public static final String JIRA_DATE_PICKER_JAVA_FORMAT = "jira.date.picker.java.format";
    public static final String JIRA_DATE_TIME_PICKER_JAVA_FORMAT = "jira.date.time.picker.java.format";

    private APKeys() {
    }
}
