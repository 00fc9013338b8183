/*
 * Resolves a project's avatar URL for each requested size through Jira's AvatarService.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;

/**
 * Implementation of AvatarSizeModel
 */
public class ProjectAvatarSizeModel extends AbstractAvatarSizeModel {

    private final Project project;

    public ProjectAvatarSizeModel(Avatar avatar, Project project) {
        super(avatar);
        this.project = project;
    }


    @Override
    protected String getUrlAvatar(Avatar.Size size) {
        // A missing project, or any exception from the avatar service, yields null for that size,
        // so one failing size does not stop the others from serializing.
        try {
            return project == null
                        ? null
                        : ComponentAccessor.getAvatarService()
                            .getProjectAvatarAbsoluteURL(project, size)
                            .toString();
        } catch (Exception ex) {
            return null;
        }
    }


}
