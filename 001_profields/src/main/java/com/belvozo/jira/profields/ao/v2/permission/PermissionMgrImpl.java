/*
 * Stores Profields administrators as rows that pair a role type with a role actor, and reads them
 * back by type and actor. Create, save and delete go straight to the inherited ActiveObjects
 * manager and carry history annotations. getHistorical turns a row into the general history entry
 * that those changes are recorded with. When the type or actor is missing, the lookups return null
 * or an empty array instead of querying.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;
import com.belvozo.jira.profields.historical.wrapper.HistoricalWrapperGeneral;
import com.belvozo.jira.profields.historical.wrapper.HistoricalWrapperGeneralType;

import net.java.ao.DBParam;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.permission.AOPermission.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.permission.AOPermission.COLUMN_ROLE_ACTOR;
import static com.belvozo.jira.profields.ao.v2.permission.AOPermission.COLUMN_TYPE;

/**
 * Profields administrators, as users and groups. Every change is written to the general history.
 */
@HistoricalClass
public class PermissionMgrImpl extends AoBaseManagerImpl<AOPermission, Integer> implements PermissionMgr {

    /**
     * The leading and trailing spaces let this fragment be joined to others. The two parameters
     * are bound in order: the type value first, then the actor.
     */
    private static final String QUERY_TYPE_AND_ROLE = " " + COLUMN_TYPE + " = ? AND " + COLUMN_ROLE_ACTOR + " = ? ";
    private static final String QUERY_TYPE_AND_ROLE_IN =
            " " + COLUMN_TYPE + " = ? AND " + COLUMN_ROLE_ACTOR + " IN ( " + PLACEHOLDER + " ) ";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_TYPE,
            COLUMN_ROLE_ACTOR
    };

    public PermissionMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    @HistoricalMethod
    public AOPermission create(RoleType type, String roleActor) {
        // Validate.isTrue throws IllegalArgumentException when the type is null or the actor is
        // null, empty or whitespace, so no row is written with either one missing. The type is
        // stored as its getValue() string, the same form the lookups bind.
        Validate.isTrue(type != null && StringUtils.isNotBlank(roleActor), "Role type and actor are required");
        return super.create(new DBParam(COLUMN_TYPE, type.getValue()), new DBParam(COLUMN_ROLE_ACTOR, roleActor));
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOPermission permission) {
        super.save(permission);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOPermission... array) {
        super.delete(array);
    }

    @Override
    public AOPermission get(RoleType type, String roleActor) {
        return type == null || StringUtils.isBlank(roleActor) ? null : first(getByFilter(QUERY_TYPE_AND_ROLE, type.getValue(), roleActor));
    }

    @Override
    public AOPermission[] get(RoleType type, String... roleActor) {
        if (type == null || roleActor == null || roleActor.length == 0) {
            return getEmptyArray();
        }
        // The bind values are the type value followed by every actor, one IN entry per actor: for
        // actors "a" and "b" the array is [typeValue, "a", "b"] and the placeholder is expanded
        // for a length of 2.
        return getByFilter(replacePlaceholderWithData(QUERY_TYPE_AND_ROLE_IN, roleActor.length),
                ArrayUtils.addAll(new Object[]{type.getValue()}, (Object[]) roleActor));
    }

    /**
     * Entry of the general history: the role actor, described by its role type.
     */
    @Override
    public HistoricalWrapperGeneral getHistorical(AOPermission permission) {
        if (permission == null) {
            return null;
        }
        // The actor and type are read once, here, so the entry keeps the values the row had when
        // getHistorical was called.
        final String name = permission.getRoleActor();
        final String description = permission.getType();
        return new HistoricalWrapperGeneral() {
            @Override
            public String getType() {
                return HistoricalWrapperGeneralType.PERMISSION.getValue();
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getDescription() {
                return description;
            }
        };
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOPermission> getEntityClass() {
        return AOPermission.class;
    }
}
