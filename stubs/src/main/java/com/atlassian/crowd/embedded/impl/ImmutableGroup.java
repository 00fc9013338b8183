// Stand-in for Crowd's ImmutableGroup (host API, not served by any registry): only the members this project calls.
package com.atlassian.crowd.embedded.impl;

import com.atlassian.crowd.embedded.api.Group;

public final class ImmutableGroup implements Group {
    private final String name;

    public ImmutableGroup(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Group other) {
        // Case-sensitive here, whereas Crowd compares and equates group names ignoring case.
        return name.compareTo(other.getName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Group && name.equals(((Group) o).getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
