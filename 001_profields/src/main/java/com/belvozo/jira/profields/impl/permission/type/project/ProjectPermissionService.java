/*
 * Declares checks for viewing, editing and layout-association rights on a project, plus a step
 * that seeds these permissions into permission schemes.
 */
package com.belvozo.jira.profields.impl.permission.type.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public interface ProjectPermissionService {

    boolean hasViewProjectValuePermission(ApplicationUser applicationUser, Project project);

    boolean hasAssociateLayoutPermission(ApplicationUser applicationUser, Project project);

    boolean hasEditProjectValuePermission(ApplicationUser applicationUser, Project project);

    void initializePermissionSchemes();
}
