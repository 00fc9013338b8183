package com.belvozo.jira.profields.impl.unknown;

import com.atlassian.crowd.embedded.api.User;
import com.belvozo.jira.profields.api.field.unknown.UnknownApplicationUser;

/**
 * Placeholder for a user that no longer exists; it keeps the stored key and display name so the
 * value can still be shown. Everything else is empty and the user is inactive.
 */
public final class UnknownApplicationUserImpl extends UnknownObjectImpl implements UnknownApplicationUser {

    private final String key;
    private final String displayName;

    public UnknownApplicationUserImpl(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Only the key and display name survive. Username, name, email, directory user and id all give
     * null, so callers must handle null.
     */
    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public long getDirectoryId() {
        // No directory is known, so 0 is returned in its place.
        return 0L;
    }

    @Override
    public boolean isActive() {
        // Always inactive, since the user no longer exists.
        return false;
    }

    @Override
    public String getEmailAddress() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public User getDirectoryUser() {
        return null;
    }

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String toString() {
        // Shows the stored display name, which is null if none was stored.
        return getDisplayName();
    }

}
