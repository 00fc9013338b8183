/*
 * Wraps a user so that converting it to a string yields the display name, while every other user
 * accessor passes straight through to the wrapped user. No state beyond the wrapped user is held,
 * so each answer is read from that user at call time.
 */
package com.belvozo.jira.profields.customfield.field.format;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Wraps an {@link ApplicationUser} to replace the toString() for the getDisplayName().
 */
public class FormattedApplicationUser implements ApplicationUser
{
    /**
     * Every accessor below delegates here, so a null user passed to the constructor makes each
     * call throw.
     */
    private final ApplicationUser applicationUser;

    public FormattedApplicationUser(ApplicationUser applicationUser)
    {
        this.applicationUser = applicationUser;
    }

    @Override
    public String getKey()
    {
        return applicationUser.getKey();
    }

    @Override
    public String getUsername()
    {
        return applicationUser.getUsername();
    }

    @Override
    public String getName()
    {
        return applicationUser.getName();
    }

    @Override
    public long getDirectoryId()
    {
        return applicationUser.getDirectoryId();
    }

    @Override
    public boolean isActive()
    {
        return applicationUser.isActive();
    }

    @Override
    public String getEmailAddress()
    {
        return applicationUser.getEmailAddress();
    }

    @Override
    public String getDisplayName()
    {
        return applicationUser.getDisplayName();
    }

    @Override
    public User getDirectoryUser()
    {
        return applicationUser.getDirectoryUser();
    }

    @Override
    public Long getId()
    {
        return applicationUser.getId();
    }

    @Override
    public String toString()
    {
        // Goes through the overridable getDisplayName, so a subclass that changes the display name
        // also changes the string form; a null display name gives null.
        return getDisplayName();
    }
}
