package com.belvozo.jira.exporter.ao.permission;

import com.belvozo.jira.exporter.ao.AoBaseManager;
import com.belvozo.jira.exporter.ao.RoleType;

/**
 * Permission records are keyed by their integer ID and looked up by the pair of role type and role
 * actor name.
 */
public interface PermissionMgr extends AoBaseManager<AOPermission, Integer>
{
    /**
     * Create a new AOPermission record.
     *
     * @param type Type of permission, eg: Group.
     * @param roleActor Name of the group actor.
     * @param limit Export row limit. 0 represents unlimited, min is 0.
     * @return the full record.
     */
    AOPermission create(RoleType type, String roleActor, Long limit);
    /**
     * Get permission for a role actor and type of RoleType.
     * @param type the RoleType.
     * @param roleActor the RoleActor name.
     * @return the permission or null if is the permission is not found.
     */
    AOPermission get(RoleType type, String roleActor);

    /**
     * Get Permissions based on role actors and RoleType.
     *
     * @param type the RoleType.
     * @param roleActor the RoleActor name.
     * @return the permissions found, or null if the type or the role actors are missing.
     */
    AOPermission[] get(RoleType type, String... roleActor);

    /**
     * Save the exiting entity with filters.
     * All is validated.
     * @param permission the entity to persist.
     */
    void save(AOPermission permission);

    /**
     * Delete permissions.
     * @param entities all the permissions to delete.
     */
    void delete(AOPermission... entities);
}
