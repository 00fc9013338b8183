package com.belvozo.jira.profields.api.field.unknown;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

/**
 * This class represents a group as placeholder
 * for a group that does not exist in the current Jira instance.
 */
public interface UnknownGroup extends Group, UnknownObject { }
