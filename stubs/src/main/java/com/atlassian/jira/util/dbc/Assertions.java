// Stand-in for Jira's Assertions (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.dbc;

public final class Assertions {

    private Assertions() {
    }

    /** The object itself; IllegalArgumentException naming it when it is null. */
    public static <T> T notNull(String name, T object) {
        if (object == null) {
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return object;
    }
}
