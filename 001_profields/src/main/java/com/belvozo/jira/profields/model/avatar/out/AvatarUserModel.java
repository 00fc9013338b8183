/*
 * User avatar view: wraps a Jira Avatar and pairs it with a UserAvatarSizeModel that resolves
 * per-size avatar URLs for the given user.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Implementation of Avatar. This class is used to specify the data of the avatar of a user.
 */
public class AvatarUserModel extends AbstractAvatarModel {

    private ApplicationUser applicationUser;
    private UserAvatarSizeModel userAvatarSizeModel;


    /**
     * Id-only form leaves the Avatar and the size model null, so only getId carries data and
     * "urls" is null.
     */
    public AvatarUserModel(Long avatarId) {
        super(avatarId);
    }

    public AvatarUserModel(Long avatarId, ApplicationUser applicationUser) {
        super(avatarId);
        // The Avatar must be loaded by id before the size model is created, because the size model
        // is passed getAvatar() at that point.
        setAvatar(ComponentAccessor.getAvatarManager().getById(avatarId));
        this.applicationUser = applicationUser;
        userAvatarSizeModel = new UserAvatarSizeModel(getAvatar(), this.applicationUser);
    }

    public AvatarUserModel(Avatar avatar, ApplicationUser applicationUser) {
        super(avatar);
        this.applicationUser = applicationUser;
        userAvatarSizeModel = new UserAvatarSizeModel(getAvatar(), this.applicationUser);
    }

    // ------------------------------------------ Getters/Setters ------------------------------------------

    @Override
    public AvatarSizeModel getAvatarSizeModel() {
        return userAvatarSizeModel;
    }

}
