/*
 * Project avatar view: wraps a Jira Avatar and pairs it with a ProjectAvatarSizeModel that turns
 * the project into per-size avatar URLs.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;

/**
 * Implementation of Avatar. This class is used to specify the data of the avatar of a project.
 */
public class AvatarProjectModel extends AbstractAvatarModel {

    private Project project;
    private ProjectAvatarSizeModel projectAvatarSizeModel;



    /**
     * Id-only form: no Avatar is loaded and no size model is built, so getId returns the id and
     * getAvatarSizeModel returns null.
     */
    public AvatarProjectModel(Long idAvatar) {
        super(idAvatar);
    }

    public AvatarProjectModel(Long idAvatar, Project project) {
        super(idAvatar);
        // The Avatar is looked up before the size model is built, because the size model receives
        // getAvatar() and would otherwise get null.
        setAvatar(ComponentAccessor.getAvatarManager().getById(idAvatar));
        this.project = project;
        projectAvatarSizeModel = new ProjectAvatarSizeModel(getAvatar(), this.project);
    }

    public AvatarProjectModel(Avatar avatar, Project project) {
        super(avatar);
        this.project = project;
        projectAvatarSizeModel = new ProjectAvatarSizeModel(getAvatar(), this.project);
    }

    // ------------------------------------------ Getters/Setters ------------------------------------------

    @Override
    public AvatarSizeModel getAvatarSizeModel() {
        return projectAvatarSizeModel;
    }

}
