/*
 * Checks three custom project permissions (view values, edit values and associate layout) through
 * Jira's PermissionManager, and seeds them into permission schemes. initializePermissionSchemes
 * walks every scheme the SchemeManager returns. For each one, it loads the scheme's GenericValue
 * and adds entries for a key only when the scheme has none for that key. View is granted to one
 * entry of type "applicationRole" with no parameter. Edit and associate copy every holder of
 * Administer Projects in the same scheme. A failure inside one scheme is logged and the loop
 * continues with the next scheme.
 */
package com.belvozo.jira.profields.impl.permission.type.project;

import com.atlassian.jira.permission.PermissionSchemeEntry;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.scheme.SchemeManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.listener.PluginEnabledEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;

public class ProjectPermissionServiceImpl implements ProjectPermissionService {

    /**
     * Log output is filed under the listener class's logger name rather than this class's name.
     */
    private final static Logger LOGGER = Logger.getLogger(PluginEnabledEventListener.class);

    private final PermissionManager permissionManager;
    private final SchemeManager schemeManager;
    private final PermissionSchemeManager permissionSchemeManager;

    /**
     * Built once in the constructor; both the permission checks and the scheme seeding use these
     * three keys.
     */
    private final ProjectPermissionKey viewProjectPermissionKey;
    private final ProjectPermissionKey editProjectPermissionKey;
    private final ProjectPermissionKey associateLayoutPermissionKey;

    public ProjectPermissionServiceImpl(
            PermissionManager permissionManager,
            SchemeManager schemeManager,
            PermissionSchemeManager permissionSchemeManager
    ) {

        this.permissionManager = permissionManager;
        this.schemeManager = schemeManager;
        this.permissionSchemeManager = permissionSchemeManager;

        this.viewProjectPermissionKey = new ProjectPermissionKey("PROFIELDS_VIEW_PROJECT_VALUES");
        this.editProjectPermissionKey = new ProjectPermissionKey("PROFIELDS_EDIT_PROJECT_VALUES");
        this.associateLayoutPermissionKey = new ProjectPermissionKey("PROFIELDS_ASSOCIATE_PROJECT_VALUES");
    }

    @Override
    public boolean hasViewProjectValuePermission(ApplicationUser applicationUser, Project project) {
        // PermissionManager takes key, project, user, which is the reverse of this method's
        // parameter order.
        return permissionManager.hasPermission(viewProjectPermissionKey, project, applicationUser);
    }

    @Override
    public boolean hasAssociateLayoutPermission(ApplicationUser applicationUser, Project project) {
        return permissionManager.hasPermission(associateLayoutPermissionKey, project, applicationUser);
    }

    @Override
    public boolean hasEditProjectValuePermission(ApplicationUser applicationUser, Project project) {
        return permissionManager.hasPermission(editProjectPermissionKey, project, applicationUser);
    }

    @Override
    public void initializePermissionSchemes() {
        List<Scheme> schemeObjects = schemeManager.getSchemeObjects();

        for (Scheme scheme : schemeObjects) {
            // Each scheme is handled separately, so an error in one does not stop the remaining
            // schemes from being seeded.
            setPermission(scheme);
        }
    }

    private void setPermission(Scheme scheme) {
        try {
            setPermissionWithException(scheme);
        } catch (Exception e) {
            LOGGER.error("Error while initializing all permission schemes:  " + e.getMessage());
        }
    }

    private void setPermissionWithException(Scheme scheme) throws GenericEntityException {

        // The GenericValue is fetched once and shared by all three steps, because
        // createSchemeEntity needs the stored row rather than the Scheme object.
        GenericValue schemeGenericValue = permissionSchemeManager.getScheme(scheme.getId());

        // Steps run as view, associate, then edit, and each checks its own key; if one throws, the
        // later steps for this scheme are skipped.
        createViewProjectValuesPermission(scheme, schemeGenericValue);
        createAssociateProjectLayoutPermission(scheme, schemeGenericValue);
        createEditProjectValuesPermission(scheme, schemeGenericValue);
    }

    private void createViewProjectValuesPermission(Scheme scheme, GenericValue schemeGenericValue) throws GenericEntityException {
        ProjectPermissionKey viewProjectPermissionKey = this.viewProjectPermissionKey;

        // Only a scheme with no entry for the key gets one, so custom grants are preserved and
        // reruns add nothing once the key is populated.
        if (hasEmptyPermission(scheme, viewProjectPermissionKey)) {
            createSchemeEntity(
                    schemeGenericValue,
                    makeSchemeEntity("applicationRole", viewProjectPermissionKey)
            );
        }
    }

    private void createEditProjectValuesPermission(Scheme scheme, GenericValue schemeGenericValue) throws GenericEntityException {
        ProjectPermissionKey editProjectPermissionKey = this.editProjectPermissionKey;

        // When Administer Projects has no holders in this scheme, the copy is empty and nothing is
        // created, so the key stays empty and the next run tries again.
        if (hasEmptyPermission(scheme, editProjectPermissionKey)) {
            createSchemeEntity(schemeGenericValue,
                    makeSchemeEntityByCopy(
                            scheme,
                            ProjectPermissions.ADMINISTER_PROJECTS,
                            editProjectPermissionKey)
            );
        }
    }

    private void createAssociateProjectLayoutPermission(Scheme scheme, GenericValue schemeGenericValue) throws GenericEntityException {
        ProjectPermissionKey associateProjectPermissionKey = associateLayoutPermissionKey;

        if (hasEmptyPermission(scheme, associateProjectPermissionKey)) {
            createSchemeEntity(schemeGenericValue,
                    makeSchemeEntityByCopy(
                            scheme,
                            ProjectPermissions.ADMINISTER_PROJECTS,
                            associateProjectPermissionKey)
            );
        }
    }

    /**
     * Returns a mutable one-element list holding an entry of the given type, with no parameter,
     * for the given key.
     */
    private List<SchemeEntity> makeSchemeEntity(String type, ProjectPermissionKey projectPermissionKey) {
        return new ArrayList<>(Arrays.asList(new SchemeEntity(type, projectPermissionKey)));
    }

    private List<SchemeEntity> makeSchemeEntityByCopy(Scheme scheme, ProjectPermissionKey fromPermissionKey, ProjectPermissionKey toPermissionKey) {
        // Entries are read from the same scheme, so each scheme copies its own administrators
        // rather than a shared set.
        Collection<PermissionSchemeEntry> copyingPermissions = permissionSchemeManager.getPermissionSchemeEntries(scheme, fromPermissionKey);

        // A null or empty source gives an empty list; otherwise each entry keeps its type and
        // parameter under the target key, so a group entry and a project-role entry become two new
        // entries for that key.
        return copyingPermissions != null && !copyingPermissions.isEmpty()
                ? copyingPermissions.stream().map(
                permissionSchemeEntry -> new SchemeEntity(
                        permissionSchemeEntry.getType(),
                        permissionSchemeEntry.getParameter(),
                        toPermissionKey)).collect(Collectors.toList())
                : new ArrayList<>();
    }

    private boolean hasEmptyPermission(Scheme scheme, ProjectPermissionKey projectPermissionKey) {
        Collection<PermissionSchemeEntry> permissionSchemeEntries = permissionSchemeManager.getPermissionSchemeEntries(scheme, projectPermissionKey);
        // A null result counts the same as an empty one, meaning the scheme grants this key to no
        // one.
        return permissionSchemeEntries == null || permissionSchemeEntries.isEmpty();
    }

    private void createSchemeEntity(GenericValue genericValue, List<SchemeEntity> schemeEntities) throws GenericEntityException {
        // A null or empty list is a no-op, which is how an empty copy leaves the scheme unchanged.
        if (schemeEntities != null && !schemeEntities.isEmpty()) {
            for (SchemeEntity schemeEntity : schemeEntities) {
                LOGGER.debug(" *** *** *** *** ");
                LOGGER.debug("Create SchemeEntity: " + schemeEntities);
                LOGGER.debug("Create GenericValue: " + genericValue);
                LOGGER.debug(" *** *** *** *** ");
                // Entities are created one at a time; a GenericEntityException partway through
                // keeps the earlier ones and propagates to setPermission's catch.
                permissionSchemeManager.createSchemeEntity(genericValue, schemeEntity);
            }
        }
    }
}
