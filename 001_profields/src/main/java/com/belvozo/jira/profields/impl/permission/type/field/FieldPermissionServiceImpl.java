/*
 * Decides whether a user belongs, in a given project, to the project role stored on a field. The
 * key-based overload first resolves the user and the project. It throws NotFoundException with a
 * localized message when either lookup returns null, then hands off to the object-based overload.
 * That overload returns false for any null argument instead of throwing. Otherwise it fetches the
 * role by the field's role id from ProjectRoleService and asks the same service whether the user
 * holds it in that project.
 */
package com.belvozo.jira.profields.impl.permission.type.field;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.impl.project.ProjectRoleService;

public class FieldPermissionServiceImpl implements FieldPermissionService {

    private static final String I18N_EXCEPTION_PERMISSION_USER_KEY_NOT_FOUND = "com.belvozo.jira.i18n.exception.permission.user.key.not.exist";
    private static final String I18N_EXCEPTION_PERMISSION_PROJECT_KEY_NOT_FOUND = "com.belvozo.jira.i18n.exception.permission.project.key.not.exist";

    private final I18nHelper i18nHelper;
    private final ProjectRoleService projectRoleService;
    private final UserManager userManager;
    private final ProjectManager projectManager;

    public FieldPermissionServiceImpl(
            I18nHelper i18nHelper,
            ProjectRoleService projectRoleService,
            UserManager userManager,
            ProjectManager projectManager
    ) {
        this.i18nHelper = i18nHelper;
        this.projectRoleService = projectRoleService;
        this.userManager = userManager;
        this.projectManager = projectManager;
    }

    @Override
    public boolean isInFieldProjectRole(String userKey, String projectKey, Field field) {
        ApplicationUser applicationUser = getApplicationUserByKey(userKey);
        Project project = getProjectByKey(projectKey);

        // A null field is not validated on this path, so valid keys with a null field give false
        // rather than an exception.
        return isInFieldProjectRole(applicationUser, project, field);
    }

    @Override
    public boolean isInFieldProjectRole(ApplicationUser applicationUser, Project project, Field field) {
        // All three arguments must be non-null; any null one makes the answer false without
        // consulting the role service.
        boolean canCheckPermission = applicationUser != null && project != null && field != null;

        if (!canCheckPermission) {
            return false;
        }

        // The role comes from the id the field stores, so the same user and project can yield
        // different answers for different fields.
        ProjectRole projectRole = projectRoleService.get(field.getProjectRoleId());
        return projectRoleService.isUserInProjectRole(applicationUser, projectRole, project);
    }

    private ApplicationUser getApplicationUserByKey(String userKey) {
        ApplicationUser applicationUser = this.userManager.getUserByKey(userKey);
        validateApplicationUser(applicationUser, userKey);

        return applicationUser;
    }

    private Project getProjectByKey(String projectKey) {
        // The lookup ignores case, so "abc" and "ABC" resolve to the same project; the user key is
        // passed to the user manager exactly as given.
        Project project = this.projectManager.getProjectObjByKeyIgnoreCase(projectKey);
        validateProject(project, projectKey);

        return project;
    }

    private void validateApplicationUser(ApplicationUser applicationUser, String userKey) {
        if (applicationUser == null) {
            // The missing key is passed as the message argument, so the localized text can name
            // the key that was not found.
            throw new NotFoundException(
                    this.i18nHelper.getText(I18N_EXCEPTION_PERMISSION_USER_KEY_NOT_FOUND, userKey)
            );
        }
    }

    private void validateProject(Project project, String projectKey) {
        if (project == null) {
            throw new NotFoundException(
                    this.i18nHelper.getText(I18N_EXCEPTION_PERMISSION_PROJECT_KEY_NOT_FOUND, projectKey)
            );
        }
    }

}
