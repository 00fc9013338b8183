// Stand-in for Jira's ProjectRoleManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security.roles;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;

public interface ProjectRoleManager {

    Collection<ProjectRole> getProjectRoles();

    ProjectRole getProjectRole(Long id);

    boolean isUserInProjectRole(ApplicationUser user, ProjectRole projectRole, Project project);
}
