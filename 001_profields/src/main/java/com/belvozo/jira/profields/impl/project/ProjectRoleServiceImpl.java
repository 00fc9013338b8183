/*
 * Wraps Jira's ProjectRoleManager and adds a synthetic "nobody" role with id 1, whose name and
 * description come from i18n keys. get returns that role in place of the manager's answer for its
 * id. getProjectRoles puts it in front of the manager's roles. isUserInProjectRole treats it as a
 * role no user holds.
 */
package com.belvozo.jira.profields.impl.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectRoleServiceImpl implements ProjectRoleService {

    /**
     * get(1L) returns the synthetic role without consulting the manager.
     */
    public static final Long NOBODY_ID = 1L;

    private static final String I18N_NOBODY_KEY = "profields.project.role.none";
    private static final String I18N_NOBODY_DESCRIPTION_KEY = "profields.project.role.none.description";

    private final ProjectRoleManager projectRoleManager;
    private final I18nHelper i18nHelper;

    ProjectRoleServiceImpl(ProjectRoleManager projectRoleManager, I18nHelper i18nHelper) {
        this.projectRoleManager = projectRoleManager;
        this.i18nHelper = i18nHelper;
    }

    @Override
    public com.atlassian.jira.security.roles.ProjectRole nobody() {
        // A new role object is built on each call, with both texts resolved through the injected
        // i18n helper.
        return new ProjectRole(NOBODY_ID, i18nHelper.getText(I18N_NOBODY_KEY),
                i18nHelper.getText(I18N_NOBODY_DESCRIPTION_KEY));
    }

    @Override
    public com.atlassian.jira.security.roles.ProjectRole get(Long id) {
        if (NOBODY_ID.equals(id)) {
            return nobody();
        }

        return projectRoleManager.getProjectRole(id);
    }

    @Override
    public List<com.atlassian.jira.security.roles.ProjectRole> getProjectRoles() {
        List<com.atlassian.jira.security.roles.ProjectRole> projectRoleList = new ArrayList<>();
        // The synthetic role always comes first, followed by the manager's roles in the order the
        // manager returns them.
        projectRoleList.add(nobody());
        projectRoleList.addAll(projectRoleManager.getProjectRoles());
        return projectRoleList;
    }

    @Override
    public Boolean isUserInProjectRole(ApplicationUser user, com.atlassian.jira.security.roles.ProjectRole projectRole, Project project) {
        // By operator precedence a null role yields true; otherwise id 1 yields false, and any
        // other role defers to the manager. For example, role id 1 gives false without a lookup,
        // and role id 10001 gives whatever the manager answers.
        return (projectRole == null) || !projectRole.getId().equals(NOBODY_ID) && projectRoleManager.isUserInProjectRole(user, projectRole, project);
    }

}
