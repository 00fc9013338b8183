package com.belvozo.jira.profields.api.field.unknown;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

/**
 * This class represents a project as placeholder
 * for a project that does not exist in the current Jira instance.
 */
public interface UnknownProject extends Project, UnknownObject { }
