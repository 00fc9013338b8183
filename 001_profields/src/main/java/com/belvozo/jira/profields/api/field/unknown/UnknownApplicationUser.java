package com.belvozo.jira.profields.api.field.unknown;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

/**
 * This class represents a user as placeholder
 * for a user that does not exist in the current Jira instance.
 */
public interface UnknownApplicationUser extends ApplicationUser, UnknownObject { }
