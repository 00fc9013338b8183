/*
 * Stores and looks up export row limit permissions, each keyed by a role type and a role actor
 * name, on top of the generic base manager. create and save first run isValid, and Validate.isTrue
 * throws IllegalArgumentException when a check fails. Lookups pass SQL WHERE fragments and values
 * to getByFilter.
 */
package com.belvozo.jira.exporter.ao.permission;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.exporter.ao.AoBaseManagerImpl;
import com.belvozo.jira.exporter.ao.RoleType;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Manager and CRUD operations for AOPermission
 */
public class PermissionMgrImpl extends AoBaseManagerImpl<AOPermission, Integer> implements PermissionMgr
{

    //region Constants
    private static final String QUERY_TYPE =                    " TYPE = ? ";
    private static final String QUERY_ROLE_ACTOR =              " ROLE_ACTOR = ? ";
    /**
     * The type value is bound first and the actor second, matching the argument order used in get.
     */
    private static final String QUERY_TYPE_AND_ROLE =           " TYPE = ? AND ROLE_ACTOR = ? ";
    private static final String QUERY_ROLE_ACTOR_WITH_IN =      " ROLE_ACTOR IN ( placeholderCommaList )";
    private static final String QUERY_TYPE_AND_ROLE_WITH_IN =   " TYPE = ? AND ROLE_ACTOR IN ( placeholderCommaList )";

    /**
     * Handed to the base class through getArrayFields.
     */
    private final static String[] ALL_FIELDS = {
            AOPermission.COLUMN_ID,
            AOPermission.COLUMN_TYPE,
            AOPermission.COLUMN_ROLE_ACTOR
    };
    //endregion


    public PermissionMgrImpl(ActiveObjects ao)
    {
        super(ao);
    }

    @Override
    public AOPermission create(RoleType roleType, String roleActor, Long limit) {
        // The null check on roleType comes before getValue is called because && short-circuits; a
        // blank actor such as "  " or a null limit is also rejected.
        Validate.isTrue(roleType != null && isValid(roleType.getValue(), roleActor, limit));
        return super.create
                (
                        new DBParam(AOPermission.COLUMN_TYPE, roleType.getValue()),
                        new DBParam(AOPermission.COLUMN_ROLE_ACTOR, roleActor),
                        new DBParam(AOPermission.COLUMN_EXPORT_LIMIT, limit)
                );
    }

    @Override
    public void save(AOPermission permission) {
        // Only an entity that already has a positive ID passes, so save cannot stand in for
        // create.
        Validate.isTrue(permission != null && permission.getID() > 0 && isValid(permission.getType(), permission.getRoleActor(), permission.getExportLimit()));
        super.save(permission);
    }

    @Override
    public void delete(AOPermission... entities) {
        super.delete(entities);
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    public AOPermission get(RoleType type, String roleActor) {
        // Returns null without querying when the type is null or the actor is blank; if several
        // rows match, the first one returned is used.
        if(type == null || StringUtils.isBlank(roleActor)) { return null; }
        AOPermission[] permissions = super.getByFilter(QUERY_TYPE_AND_ROLE, type.getValue(), roleActor);
        return permissions.length > 0 ? permissions[0] : null;
    }

    @Override
    public AOPermission[] get(RoleType type, String... roleActor) {
        // A null or empty actor array gives null, not an empty array.
        if(type == null || roleActor == null ||  roleActor.length == 0) { return null; }
        // The base helper replaces the placeholderCommaList token using the actor names, so only
        // the type value is bound afterwards.
        String query = super.replacePlaceholderWithData(QUERY_TYPE_AND_ROLE_WITH_IN, roleActor);
        return super.getByFilter(query, type.getValue());
    }
    @Override
    protected Class<AOPermission> getEntityClass() {
        return AOPermission.class;
    }

    private boolean isValid(String roleType, String roleActor, Long limit)
    {
        // RoleType decides which type strings are accepted; a limit of 0 passes, since only null
        // is refused.
        return RoleType.isValidValue(roleType) && StringUtils.isNotBlank(roleActor) && limit != null;
    }
}
