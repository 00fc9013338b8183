// Stand-in for Jira's SystemSearchConstants (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.constants;

public final class SystemSearchConstants {

    private SystemSearchConstants() {
    }

    public static SimpleFieldSearchConstants forProject() {
        return new SimpleFieldSearchConstants();
    }
}
