/*
 * User role actor for output, typed USER, that hands every exposed field to an inner UserModel.
 * The one-argument constructor only records the key, so the other getters fall back to UserModel
 * defaults (null strings, directory id 0, no avatar). The two-argument constructors look up or
 * take a full application user and build the avatar as the expand string asks.
 */
package com.belvozo.jira.profields.model.roleactor.out;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.model.avatar.out.AvatarUserModel;
import com.belvozo.jira.profields.model.user.out.UserModel;

import javax.xml.bind.annotation.XmlElement;

public class RoleUserModel extends AbstractRoleActorModel {
    private UserModel userModel;

    //region constructors/creators

    public RoleUserModel(String roleActor) {
        super(RoleType.USER);
        userModel = new UserModel(roleActor);
    }

    public RoleUserModel(String roleActor, String expand) {
        super(RoleType.USER);
        userModel = new UserModel(roleActor, expand);
    }

    public RoleUserModel(ApplicationUser applicationUser, String expand) {
        super(RoleType.USER);
        userModel = new UserModel(applicationUser, expand);
    }
    //endregion

    //region getter/setter

    @XmlElement(name = "key")
    public String getKey() {
        return userModel.getKey();
    }

    @XmlElement(name = "displayName")
    public String getDisplayName() {
        // Calls getDisplayname, which reads the wrapped user or the set display name, not the
        // ApplicationUser override getDisplayName, which returns null.
        return userModel.getDisplayname();
    }

    @XmlElement(name = "directoryId")
    public long getDirectoryId() {
        return userModel.getDirectoryId();
    }

    @XmlElement(name = "emailAddress")
    public String getEmailAddress() {
        return userModel.getEmailAddress();
    }

    @XmlElement(name = "username")
    public String getUsername() {
        return userModel.getUsername();
    }

    public ApplicationUser getApplicationUser() {
        return userModel.getApplicationUser();
    }

    @XmlElement(name = "avatar")
    public AvatarUserModel getAvatar() {
        return userModel.getAvatar();
    }
    //endregion

}
