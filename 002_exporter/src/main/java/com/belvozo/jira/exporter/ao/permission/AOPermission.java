package com.belvozo.jira.exporter.ao.permission;

import net.java.ao.Entity;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

/**
 * This class represent a RoleActor permission for export with limited rows.
 */
@Table("AOPermission")
public interface AOPermission extends Entity
{
    /**
     * Column names as stored in the table, used to build DBParam values and raw WHERE clauses;
     * renaming a getter or setter without changing these breaks those queries.
     */
    String COLUMN_ID = "ID";
    String COLUMN_TYPE = "TYPE";
    String COLUMN_ROLE_ACTOR = "ROLE_ACTOR";
    /**
     * A value of 0 means no row limit; the NotNull annotation means every record must carry an
     * explicit limit.
     */
    String COLUMN_EXPORT_LIMIT = "EXPORT_LIMIT";

    /**
     * RoleActor type: Group, JIRA user, JIRA project role.
     * @return (Group|User|ProjectRole)
     */
    @NotNull
    @StringLength(50)
    String getType();

    /**
     * RoleActor type: Group, JIRA user, JIRA project role.
     * @param type (Group|User|ProjectRole)
     */
    @NotNull
    @StringLength(50)
    void setType(String type);

    /**
     * The actual RoleActor name, eg. user1 for user type. The group name for group type. The ProjectID_CustomRoleName for ProjectRole type.
     * @return The actual RoleActor name, eg: user1 for user type.
     */
    @NotNull
    @StringLength(100)
    String getRoleActor();

    /**
     * The actual RoleActor name, eg. user1 for user type. The group name for group type. The ProjectID_CustomRoleName for ProjectRole type.
     * @param roleActor the actual RoleActor name, eg: user1 for user type.
     */
    @NotNull
    @StringLength(100)
    void setRoleActor(String roleActor);

    /**
     * Gets the limit of exported rows, 0 represents unlimited.
     * @return the limit of exported rows
     */
    @NotNull
    Long getExportLimit();

    /**
     * Set the limit of exported rows, 0 represents unlimited.
     * @param exportLimit the limit of exported rows
     */
    @NotNull
    void setExportLimit(Long exportLimit);
}
