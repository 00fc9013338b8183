/*
 * Base for role actor output models: fixes the actor's RoleType at construction and returns it
 * from getType.
 */
package com.belvozo.jira.profields.model.roleactor.out;

import com.belvozo.jira.profields.ao.v2.RoleType;

public abstract class AbstractRoleActorModel implements RoleActorModel {
    private RoleType type;

    public AbstractRoleActorModel(RoleType type) {
        this.type = type;
    }

    @Override
    public RoleType getType() {
        return type;
    }
}
