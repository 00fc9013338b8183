/*
 * Contract for resolving Jira project roles, including a synthetic "nobody" role, listing all
 * roles, and testing whether a user holds a role in a project.
 */
package com.belvozo.jira.profields.impl.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface ProjectRoleService {

    com.atlassian.jira.security.roles.ProjectRole nobody();

    com.atlassian.jira.security.roles.ProjectRole get(Long id);

    List<com.atlassian.jira.security.roles.ProjectRole> getProjectRoles();

    Boolean isUserInProjectRole(ApplicationUser user, com.atlassian.jira.security.roles.ProjectRole projectRole, Project project);

}
