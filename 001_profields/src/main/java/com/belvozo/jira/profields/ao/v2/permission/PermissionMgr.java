/*
 * Manager for AOPermission entities with Integer keys: creates, looks up by role type and one or
 * several actors, saves, and deletes in bulk.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.RoleType;

public interface PermissionMgr extends AoBaseManager<AOPermission, Integer> {
    AOPermission create(RoleType type, String roleActor);

    AOPermission get(RoleType type, String roleActor);

    AOPermission[] get(RoleType type, String... roleActor);

    void save(AOPermission permission);

    void delete(AOPermission... array);
}
