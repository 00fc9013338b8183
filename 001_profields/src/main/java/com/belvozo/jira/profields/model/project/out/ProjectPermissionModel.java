/*
 * Extends the project model with one user's view, edit and associate permissions on that project.
 * Each constructor first builds the parent model, then asks the permission service for the three
 * flags once and stores them, so a later permission change is not reflected in a model that
 * already exists.
 */
package com.belvozo.jira.profields.model.project.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.permission.PermissionService;

import javax.xml.bind.annotation.XmlElement;

public class ProjectPermissionModel extends ProjectModel {

    /**
     * Primitive fields start false and are always assigned in completeModel, so they serialize as
     * true or false, never as absent.
     */
    private boolean editPermission = false;
    private boolean viewPermission = false;
    private boolean associatePermission = false;

    public ProjectPermissionModel(Project project, String expand, boolean calculated, ApplicationUser applicationUser) {
        super(project, expand, calculated);
        completeModel(project, applicationUser);
    }

    public ProjectPermissionModel(Project project, String expand, ApplicationUser applicationUser) {
        super(project, expand);
        completeModel(project, applicationUser);
    }

    @XmlElement(name = "viewPermission")
    public Boolean getViewPermission() {
        return viewPermission;
    }

    @XmlElement(name = "editPermission")
    public Boolean getEditPermission() {
        return editPermission;
    }

    @XmlElement(name = "associatePermission")
    public Boolean getAssociatePermission() {
        return associatePermission;
    }

    private void completeModel(Project project, ApplicationUser applicationUser) {
        // The service is looked up once per model, and the checks receive the project exactly as
        // passed to the constructor.
        PermissionService permissionService = getPermissionService();
        this.viewPermission = permissionService.hasViewPermission(applicationUser, project);
        this.editPermission = permissionService.hasEditPermission(applicationUser, project);
        this.associatePermission = permissionService.hasAssociationPermission(applicationUser, project);
    }

    private PermissionService getPermissionService() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(PermissionService.class);
    }
}
