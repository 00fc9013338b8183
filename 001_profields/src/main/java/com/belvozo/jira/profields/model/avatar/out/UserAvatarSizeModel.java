/*
 * Resolves a user's avatar URL for each requested size through Jira's AvatarService.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Implementation of AvatarSizeModel
 */
public class UserAvatarSizeModel extends AbstractAvatarSizeModel {

    private ApplicationUser applicationUser;

    public UserAvatarSizeModel(Avatar avatar, ApplicationUser applicationUser) {
        super(avatar);
        this.applicationUser = applicationUser;
    }

    @Override
    protected String getUrlAvatar(Avatar.Size size) {
        try {
            // The currently logged-in user is passed as the viewer and applicationUser as the
            // avatar owner. A null owner, or any exception, yields null for that size instead of
            // propagating.
            return applicationUser == null
                        ? null
                        : ComponentAccessor.getAvatarService()
                            .getAvatarAbsoluteURL(ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser(), applicationUser, size)
                            .toString();
        } catch (Exception ex) {
            return null;
        }
    }


}
