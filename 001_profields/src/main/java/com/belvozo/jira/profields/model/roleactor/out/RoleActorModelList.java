/*
 * Splits a mixed list of role actors into separate user and group lists for XML output. The list
 * constructor walks each actor in order, skips null actors and those with no type, and sorts the
 * rest by comparing their type value with USER, then GROUP; an actor matching neither is dropped.
 * Both lists start as empty ArrayLists, so the getters never return null, and the no-argument
 * constructor leaves both empty.
 */
package com.belvozo.jira.profields.model.roleactor.out;

import com.belvozo.jira.profields.ao.v2.RoleType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RoleActorModelList {

    List<RoleUserModel> users = new ArrayList<>();
    List<RoleGroupModel> groups = new ArrayList<>();

    //region constructors/creators

    public RoleActorModelList() {}

    public RoleActorModelList(List<RoleActorModel> roleActorModels) {
        // A null or empty input leaves both lists empty.
        if (roleActorModels != null && roleActorModels.size() > 0) {
            setRoleActorsInList(roleActorModels);
        }
    }
    //endregion

    //region private methods

    private void setRoleActorsInList(List<RoleActorModel> roleActorModels) {
        roleActorModels.stream().forEach(this::addRoleActor);
    }

    private void addRoleActor(RoleActorModel roleActorModel) {
        if (!validateRoleActorModel(roleActorModel)) {
            return;
        }
        // The casts rely on a USER-typed actor being a RoleUserModel and a GROUP-typed one being a
        // RoleGroupModel, as the constructors of those two classes set exactly those types.
        if (isUser(roleActorModel)) {
            add((RoleUserModel) roleActorModel);
        } else if (isGroup(roleActorModel)) {
            add((RoleGroupModel) roleActorModel);
        }
    }

    private boolean validateRoleActorModel(RoleActorModel roleActorModel) {
        return roleActorModel != null && roleActorModel.getType() != null;
    }

    private boolean isUser(RoleActorModel roleActorModel) {
        return RoleType.USER.isEquals(roleActorModel.getType().getValue());
    }

    private boolean isGroup(RoleActorModel roleActorModel) {
        return RoleType.GROUP.isEquals(roleActorModel.getType().getValue());
    }

    private void add(RoleUserModel user) {
        users.add(user);
    }

    private void add(RoleGroupModel group) {
        groups.add(group);
    }

    //endregion

    //region getter/setter

    @XmlElement(name = "users")
    public List<RoleUserModel> getUsers() {
        return users;
    }

    @XmlElement(name = "groups")
    public List<RoleGroupModel> getGroups() {
        return groups;
    }
    //endregion
}
