/*
 * Answers permission questions about project values and fields, and manages who holds admin
 * permission, by combining several permission services with Jira's PermissionManager.
 * Admin-permission calls are passed straight to AdminPermissionService, while the ByUserKey,
 * ByGroupName and fill variants cast it to AdminPermissionServiceImpl to reach methods outside the
 * interface. Check methods first reject a null user or project with a localized
 * ValidationException, then build their answer from the Jira-admin flag, Browse Projects and the
 * plugin's project-level value permissions. The checks other than isJIRAAdmin and isProjectAdmin
 * catch any exception, log it and rethrow it as a PermissionException, so even validation failures
 * reach callers wrapped.
 */
package com.belvozo.jira.profields.impl.permission;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.permission.AOPermission;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.api.permission.Permissions;
import com.belvozo.jira.profields.exception.unchecked.PermissionException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.permission.type.admin.AdminPermissionService;
import com.belvozo.jira.profields.impl.permission.type.admin.AdminPermissionServiceImpl;
import com.belvozo.jira.profields.impl.permission.type.field.FieldPermissionService;
import com.belvozo.jira.profields.impl.permission.type.global.GlobalPermissionService;
import com.belvozo.jira.profields.impl.permission.type.project.ProjectPermissionService;

import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class PermissionServiceImpl implements PermissionService {

    private static final Logger LOGGER = Logger.getLogger(PermissionServiceImpl.class);

    /**
     * Message keys resolved through i18nHelper for the ValidationException thrown on a null user
     * or project.
     */
    private static final String I18N_EXCEPTION_PERMISSION_USER_NULL = "com.belvozo.jira.i18n.exception.permission.user.null";
    private static final String I18N_EXCEPTION_PERMISSION_PROJECT_NULL = "com.belvozo.jira.i18n.exception.permission.project.null";

    private final I18nHelper i18nHelper;
    private final AdminPermissionService adminPermissionService;
    private final ProjectPermissionService projectPermissionService;
    private final FieldPermissionService fieldPermissionService;
    /**
     * Used directly for the Browse Projects and Administer Projects checks; the plugin's own rules
     * come from the project, field and global services.
     */
    private final PermissionManager permissionManager;
    private final GlobalPermissionService globalPermissionService;

    public PermissionServiceImpl(final I18nHelper i18nHelper, final PermissionManager permissionManager,
                                 final AdminPermissionService adminPermissionService, final ProjectPermissionService projectPermissionService,
                                 final FieldPermissionService fieldPermissionService, final GlobalPermissionService globalPermissionService) {
        this.i18nHelper = i18nHelper;
        this.adminPermissionService = adminPermissionService;
        this.projectPermissionService = projectPermissionService;
        this.fieldPermissionService = fieldPermissionService;
        this.permissionManager = permissionManager;
        this.globalPermissionService = globalPermissionService;
    }

    @Override
    public void addAdminPermissions(ApplicationUser... applicationUsers) {
        adminPermissionService.addAdminPermissions(applicationUsers);
    }

    @Override
    public void addAdminPermission(ApplicationUser applicationUsers) {
        // Passes the single user to the varargs method, so it behaves like a one-element
        // addAdminPermissions call.
        adminPermissionService.addAdminPermissions(applicationUsers);
    }

    /**
     * Reaches a method only AdminPermissionServiceImpl has; if another AdminPermissionService
     * implementation is injected, this cast throws ClassCastException.
     */
    public void addAdminPermissionByUserKey(String userKey) {
        ((AdminPermissionServiceImpl) this.adminPermissionService).addAdminPermissionByUserKey(userKey);
    }

    @Override
    public void addAdminPermissions(Group... groups) {
        adminPermissionService.addAdminPermissions(groups);
    }

    @Override
    public void addAdminPermission(Group group) {
        adminPermissionService.addAdminPermission(group);
    }

    public void addAdminPermissionByGroupName(String groupName) {
        ((AdminPermissionServiceImpl) this.adminPermissionService).addAdminPermissionByGroupName(groupName);
    }

    @Override
    public Permissions getAdminPermission() {
        return adminPermissionService.getAdminPermission();
    }


    @Override
    public void removeAdminPermission(ApplicationUser... applicationUser) {
        adminPermissionService.removeAdminPermission(applicationUser);
    }

    public void removeAdminPermissionByUserKey(String userKey) {
        ((AdminPermissionServiceImpl) this.adminPermissionService).removeAdminPermissionByUserKey(userKey);
    }

    @Override
    public void removeAdminPermission(Group... groups) {
        adminPermissionService.removeAdminPermission(groups);
    }

    public void removeAdminPermissionByGroupName(String groupName) {
        ((AdminPermissionServiceImpl) this.adminPermissionService).removeAdminPermissionByGroupName(groupName);
    }

    @Override
    public boolean hasAdminPermissions(final ApplicationUser applicationUser) {
        return adminPermissionService.hasAdminPermissions(applicationUser);
    }

    public boolean hasAdminPermissionsByUserKey(final String userKey) {
        return ((AdminPermissionServiceImpl) this.adminPermissionService).hasAdminPermissionsByUserKey(userKey);
    }

    @Override
    public boolean isAdminPermissionForAll() {
        return adminPermissionService.isAdminPermissionForAll();
    }

    @Override
    public void setAdminPermissionForAll(boolean enabled) {
        adminPermissionService.setAdminPermissionForAll(enabled);
    }

    /**
     * Passes the result list and converter through to AdminPermissionServiceImpl.fill, which
     * decides what is added.
     */
    public <D> void fill(List<D> listResult, Function<AOPermission, ? extends D> transformer) {
        ((AdminPermissionServiceImpl) this.adminPermissionService).fill(listResult, transformer);
    }


    @Override
    public boolean isJIRAAdmin(final ApplicationUser applicationUser) {
        // Validation runs outside any try block, so a null user reaches the caller as an unwrapped
        // ValidationException.
        validateApplicationUser(applicationUser);

        return globalPermissionService.isJIRAAdmin(applicationUser);
    }

    @Override
    public boolean isProjectAdmin(final ApplicationUser applicationUser, final Project project) {
        validateApplicationUser(applicationUser);
        validateProject(project);

        // Relies only on Jira's Administer Projects permission; neither the Jira-admin shortcut
        // nor this plugin's project permissions are consulted.
        return permissionManager.hasPermission(ProjectPermissions.ADMINISTER_PROJECTS, project, applicationUser);
    }

    @Override
    public boolean hasEditPermission(final ApplicationUser applicationUser, final Project project) {
        try {
            validateApplicationUser(applicationUser);
            validateProject(project);

            // && binds tighter than ||, so this reads admin OR (browse AND edit-value); e.g. a
            // non-admin who can browse the project but lacks edit-value permission gets false,
            // while a Jira admin gets true without the browse lookup.
            return (isJIRAAdmin(applicationUser)) ||
                    hasBrowseProjectPermission(applicationUser, project) &&
                            projectPermissionService.hasEditProjectValuePermission(applicationUser, project);
        } catch (Exception ex) {
            // Catches everything, including the ValidationException from the checks above, logs it
            // and rethrows it as PermissionException.
            LOGGER.error(ex.getMessage(), ex);
            throw new PermissionException(ex);
        }
    }

    @Override
    public boolean hasViewPermission(final ApplicationUser applicationUser, final Project project) {
        try {
            validateApplicationUser(applicationUser);
            validateProject(project);

            // Edit-value or associate-layout permission also grants viewing, not only view-value
            // permission; all three still need Browse Projects unless the user is a Jira admin,
            // and evaluation stops at the first one that is true.
            return (isJIRAAdmin(applicationUser)) ||
                    hasBrowseProjectPermission(applicationUser, project) && (
                            projectPermissionService.hasViewProjectValuePermission(applicationUser, project) ||
                                    projectPermissionService.hasEditProjectValuePermission(applicationUser, project) ||
                                    projectPermissionService.hasAssociateLayoutPermission(applicationUser, project)
                    );
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new PermissionException(ex);
        }
    }

    @Override
    public boolean hasAssociationPermission(ApplicationUser applicationUser, Project project) {
        try {
            validateApplicationUser(applicationUser);
            validateProject(project);

            // Same shape as hasEditPermission, with associate-layout permission in place of
            // edit-value permission.
            return (isJIRAAdmin(applicationUser)) ||
                    hasBrowseProjectPermission(applicationUser, project) &&
                            projectPermissionService.hasAssociateLayoutPermission(applicationUser, project);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new PermissionException(ex);
        }
    }

    @Override
    public boolean hasViewPermissionInField(final ApplicationUser applicationUser, final Project project, final Field field) {
        try {
            validateApplicationUser(applicationUser);
            validateProject(project);

            // Stays false when field is null, after the user and project have still been
            // validated.
            boolean hasPermission = false;

            if (field != null) {
                // Browse Projects is checked first, even for Jira admins. A system field needs
                // nothing more; any other field needs the user in the field's project role and
                // hasViewPermission to pass. E.g. a non-admin who can browse and is in the role
                // but holds no view, edit or associate permission gets true for a system field and
                // false for any other.
                hasPermission =
                        hasBrowseProjectPermission(applicationUser, project) &&
                                (field.isSystem() ||
                                        fieldPermissionService.isInFieldProjectRole(applicationUser, project, field) && hasViewPermission(applicationUser, project));
            }

            return hasPermission;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // An exception from the nested hasViewPermission is already a PermissionException, so
            // it is logged again and wrapped a second time here.
            throw new PermissionException(ex);
        }
    }

    @Override
    public boolean hasBulkChangeExecutionPermission(final ApplicationUser applicationUser) {
        try {
            // Only the user is validated; no project is involved, and the decision is left
            // entirely to GlobalPermissionService.
            validateApplicationUser(applicationUser);

            return globalPermissionService.hasBulkChangeExecutionPermission(applicationUser);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new PermissionException(ex);
        }
    }

    private void validateApplicationUser(final ApplicationUser applicationUser) {
        if (applicationUser == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_USER_NULL));
        }
    }

    private void validateProject(final Project project) {
        if (project == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION_PROJECT_NULL));
        }
    }

    private boolean hasBrowseProjectPermission(final ApplicationUser applicationUser, final Project project) {
        // Shared first gate for the edit, view, association and field checks; the Jira call takes
        // permission, project, then user.
        return permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, project, applicationUser);
    }

}
