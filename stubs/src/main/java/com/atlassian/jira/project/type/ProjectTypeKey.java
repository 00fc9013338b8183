// Stand-in for Jira's ProjectTypeKey (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project.type;

/** Identifies a project type by its key, such as "business" or "software". */
public final class ProjectTypeKey {

    private final String key;

    public ProjectTypeKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectTypeKey && String.valueOf(key).equals(String.valueOf(((ProjectTypeKey) o).key));
    }

    @Override
    public int hashCode() {
        return String.valueOf(key).hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
