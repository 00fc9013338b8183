/*
 * Declares the check of whether a user belongs, in a project, to the project role a field carries,
 * taking either keys or resolved Jira objects.
 */
package com.belvozo.jira.profields.impl.permission.type.field;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.Field;

public interface FieldPermissionService {

    boolean isInFieldProjectRole(String userKey, String projectKey, Field field);

    boolean isInFieldProjectRole(ApplicationUser applicationUser, Project project, Field field);
}
