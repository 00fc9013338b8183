/*
 * Sorts a mixed list of role actors into a list of users and a list of groups, and exposes both
 * through the Permissions getters. The list constructor passes each element through addPermission.
 * That step drops nulls and any object that is neither an ApplicationUser nor a Group without
 * reporting them. The getters hand out the internal mutable lists, so callers share state with
 * this object. getEntity always returns null.
 */
package com.belvozo.jira.profields.impl.permission.wrapper.impl;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.permission.Permissions;
import com.belvozo.jira.profields.impl.Wrapper;

import java.util.ArrayList;
import java.util.List;

import net.java.ao.RawEntity;

public class PermissionResultImpl implements Wrapper, Permissions {

    /**
     * Package-private and mutable; filled by the list constructor and returned as-is by getUsers.
     */
    List<ApplicationUser> users = new ArrayList<>();
    List<Group> groups = new ArrayList<>();

    public PermissionResultImpl() {
    }

    /**
     * A null or empty list leaves both lists empty, the same state the no-argument constructor
     * produces.
     */
    public PermissionResultImpl(List<Object> roleActorList) {
        if (roleActorList != null && roleActorList.size() > 0) {
            setListPermissions(roleActorList);
        }
    }

    private void setListPermissions(List<Object> roleActorList) {
        roleActorList.stream().forEach(this::addPermission);
    }

    private void addPermission(Object roleActor) {
        if (!validate(roleActor)) {
            return;
        }

        // The user check runs first, so an object implementing both interfaces is added only to
        // users.
        if (isUser(roleActor)) {
            add((ApplicationUser) roleActor);
        } else if (isGroup(roleActor)) {
            add((Group) roleActor);
        }

    }

    private boolean validate(Object roleActor) {
        return roleActor != null;
    }

    private boolean isUser(Object roleActor) {
        return roleActor instanceof ApplicationUser;
    }

    private boolean isGroup(Object roleActor) {
        return roleActor instanceof Group;
    }

    private void add(ApplicationUser applicationUser) {
        if (applicationUser != null) {
            users.add(applicationUser);
        }
    }

    private void add(Group group) {
        if (group != null) {
            groups.add(group);
        }
    }

    @Override
    public List<ApplicationUser> getUsers() {
        return users;
    }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public RawEntity getEntity() {
        return null;
    }

}
