package com.belvozo.jira.profields.impl.unknown;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.api.field.unknown.UnknownGroup;

/**
 * Placeholder for a group that no longer exists; it keeps the stored group name.
 */
public final class UnknownGroupImpl extends UnknownObjectImpl implements UnknownGroup {

    private final String name;

    public UnknownGroupImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Group group) {
        // Orders by name alone, and throws NullPointerException if either name is null.
        return getName().compareTo(group.getName());
    }

    @Override
    public String toString() {
        // Shows the stored name, which is null if none was stored.
        return getName();
    }

}
