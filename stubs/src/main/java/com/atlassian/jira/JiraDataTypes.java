// Stand-in for Jira's JiraDataTypes (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira;

/** The data types the project's searchers declare. */
public final class JiraDataTypes {

    public static final JiraDataType NUMBER = of("Number");
    public static final JiraDataType OPTION = of("Option");
    public static final JiraDataType PROJECT = of("Project");

    private JiraDataTypes() {
    }

    private static JiraDataType of(final String name) {
        return new JiraDataType() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
