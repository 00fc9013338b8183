/*
 * Active Objects entity mapped to table AOPermission that records a permission as a non-null type
 * and role actor; the constants hold its column names.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import net.java.ao.Entity;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

/**
 * Stores a permission as a role type and a role actor.
 */
@Table("AOPermission")
public interface AOPermission extends Entity {

    static final String COLUMN_ID = "ID";
    static final String COLUMN_TYPE = "TYPE";
    static final String COLUMN_ROLE_ACTOR = "ROLE_ACTOR";

    /**
     * Type holds at most 50 characters, role actor at most 100.
     */
    @NotNull
    @StringLength(50)
    String getType();

    @NotNull
    @StringLength(50)
    void setType(String type);

    @NotNull
    @StringLength(100)
    String getRoleActor();

    @NotNull
    @StringLength(100)
    void setRoleActor(String roleActor);
}
