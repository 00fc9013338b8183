/*
 * Common contract for role actor output models, letting callers read each actor's RoleType without
 * knowing its concrete class.
 */
package com.belvozo.jira.profields.model.roleactor.out;

import com.belvozo.jira.profields.ao.v2.RoleType;

public interface RoleActorModel {
    RoleType getType();
}
