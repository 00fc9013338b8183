/*
 * Output model of a Jira user that implements ApplicationUser but serves its XML fields from a
 * wrapped ApplicationUser when one is present. Built from a key alone, its fields fall back to the
 * stored key, the settable display name, directory id 0 or null. The other constructors set the
 * wrapped user and then build an avatar model. The shared getUserValue helper picks between
 * wrapped user and fallback, and building the avatar needs both a logged-in user and a wrapped
 * user.
 */
package com.belvozo.jira.profields.model.user.out;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.avatar.out.AvatarSizeModel;
import com.belvozo.jira.profields.model.avatar.out.AvatarUserModel;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserModel implements ApplicationUser {

    public static final String EXPAND_TAG_AVATAR = "avatar";

    private ApplicationUser applicationUser;

    private String userKey;
    private String displayName;

    private AvatarUserModel avatarModel;

    //region constructors/creators

    public UserModel(String userKey) {
        this.userKey = userKey;
    }

    public UserModel(String userKey, String expand) {
        // userKey is not stored here, so when no user has this key the wrapped user is null,
        // getKey returns null and no avatar is built.
        applicationUser = ComponentAccessor.getUserManager().getUserByKey(userKey);
        completeModel(expand);
    }

    public UserModel(ApplicationUser applicationUser, String expand) {
        this.applicationUser = applicationUser;
        completeModel(expand);
    }
    //endregion

    //region getter/setter

    @XmlElement(name = "key")
    public String getKey() {
        return getUserValue(ApplicationUser::getKey, userKey);
    }

    @XmlElement(name = "displayName")
    public String getDisplayname() {
        return getUserValue(ApplicationUser::getDisplayName, displayName);
    }

    public void setDisplayname(String displayName) {
        this.displayName = displayName;
    }

    @XmlElement(name = "directoryId")
    public long getDirectoryId() {
        // The 0L fallback makes T Long and the cast unboxes it; a null directory id from the
        // wrapped user would throw on unboxing.
        return (long) getUserValue(ApplicationUser::getDirectoryId, 0l);
    }

    /**
     * This and the other ApplicationUser overrides return fixed values (false or null) and ignore
     * the wrapped user; the XML fields come from the annotated getters instead.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @XmlElement(name = "emailAddress")
    public String getEmailAddress() {
        return getUserValue(ApplicationUser::getEmailAddress);
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public User getDirectoryUser() {
        return null;
    }

    @XmlElement(name = "username")
    public String getUsername() {
        return getUserValue(ApplicationUser::getUsername);
    }

    @Override
    public String getName() {
        return null;
    }

    public ApplicationUser getApplicationUser() {
        return applicationUser;
    }

    public AvatarUserModel getAvatar() {
        return avatarModel;
    }

    @XmlElement(name = "avatarUrls")
    public AvatarSizeModel getUserAvatarSizeModel() {
        return avatarModel == null ? null : avatarModel.getAvatarSizeModel();
    }

    //endregion

    //region private methods

    private void completeModel(String expand) {
        fillAvatarInModel(expand);
    }

    private void fillAvatarInModel(String expand) {
        ApplicationUser applicationUserLogged = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        Avatar avatar = getAvatar(applicationUserLogged, applicationUser);
        if (avatar == null) {
            return;
        }
        // When UtilsModel.hasExpand finds the avatar tag in expand, the model gets the full avatar
        // and user; otherwise it gets only the avatar id.
        avatarModel = UtilsModel.hasExpand(expand, UserModel.EXPAND_TAG_AVATAR) ?
                new AvatarUserModel(avatar, applicationUser) :
                new AvatarUserModel(avatar.getId());
    }

    private Avatar getAvatar(ApplicationUser applicationUserLogged, ApplicationUser applicationUser) {
        // With nobody logged in or no wrapped user, the avatar service is not called and
        // avatarModel stays null.
        if (applicationUserLogged == null || applicationUser == null) {
            return null;
        }
        return ComponentAccessor.getAvatarService().getAvatar(applicationUserLogged, applicationUser);
    }

    private <T> T getUserValue(Function<ApplicationUser, T> getter) {
        return getUserValue(getter, null);
    }

    /**
     * Example: with no wrapped user, getKey returns the stored userKey, while getEmailAddress,
     * using the one-argument form, returns null.
     */
    private <T> T getUserValue(Function<ApplicationUser, T> getter, T value) {
        return applicationUser == null ? value : getter.apply(applicationUser);
    }

    //endregion

    @Override
    public Long getId() {
        return null;
    }
}
