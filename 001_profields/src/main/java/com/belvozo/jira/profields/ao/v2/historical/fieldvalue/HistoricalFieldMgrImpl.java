/*
 * Stores and reads field-change history over the generic Active Objects manager base. create
 * flattens a user, field and HistoricalChange into DBParam column values. Lookups by field, user
 * key, user key plus date, or project build WHERE fragments from the entity's column constants,
 * and all but the user-plus-date ones sort newest first. Each lookup first passes a private
 * validator that returns the base's empty array, without a query, for a null field or a blank key.
 * The base calls back getArrayFields and getEntityClass for the column list and table, and
 * deleteByField reuses getByField to find the rows it removes.
 */
package com.belvozo.jira.profields.ao.v2.historical.fieldvalue;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;

import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_DATE;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_FIELD;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_FIELD_NAME;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_FIELD_TYPE;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_FULL_USER_NAME;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_NEW_DISPLAY;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_NEW_VALUE;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_OLD_DISPLAY;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_OLD_VALUE;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_PROJECT;
import static com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField.COLUMN_USER;

public class HistoricalFieldMgrImpl extends AoBaseManagerImpl<AOHistoricalField, Integer>
        implements HistoricalFieldMgr {

    /**
     * Fragments pad the column and the placeholder with spaces; each ? is bound to the matching
     * vararg passed to the base query method.
     */
    private final static String QUERY_PROJECT_ID = " " + COLUMN_PROJECT + " = ? ";
    private final static String QUERY_USER = " " + COLUMN_USER + " = ? ";
    private final static String QUERY_DATE = " " + COLUMN_DATE + " = ? ";
    private final static String QUERY_FIELD_ID = " " + COLUMN_FIELD + " = ? ";

    /**
     * The padding makes the joined text " USER_KEY = ? AND LOG_DATE = ? ", bound with the user key
     * first and then the date.
     */
    private final static String QUERY_USER_AND_DATE = QUERY_USER + "AND" + QUERY_DATE;

    /**
     * Descending date puts the newest change first.
     */
    private static final String ORDER_BY_DATE = COLUMN_DATE + " DESC";

    /**
     * Column list returned by getArrayFields; a new entity column must be added here to be part of
     * it.
     */
    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_DATE,
            COLUMN_USER,
            COLUMN_FULL_USER_NAME,
            COLUMN_PROJECT,
            COLUMN_FIELD,
            COLUMN_FIELD_NAME,
            COLUMN_FIELD_TYPE,
            COLUMN_OLD_VALUE,
            COLUMN_NEW_VALUE,
            COLUMN_OLD_DISPLAY,
            COLUMN_NEW_DISPLAY
    };

    public HistoricalFieldMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    /**
     * A null user or field stores null in its two or three columns; for example, no field leaves
     * FIELD_ID, FIELD_NAME and FIELD_TYPE empty. historicalChange is dereferenced and must not be
     * null, and projectId is stored as given.
     */
    public AOHistoricalField create(
            final Date date,
            final ApplicationUser changeBy,
            final Long projectId,
            final AOField editedField,
            final HistoricalChange historicalChange
    ) {
        return super.create(
                new DBParam(COLUMN_DATE, date),
                new DBParam(COLUMN_USER, changeBy == null ? null : changeBy.getKey()),
                new DBParam(COLUMN_FULL_USER_NAME, changeBy == null ? null : changeBy.getDisplayName()),
                new DBParam(COLUMN_PROJECT, projectId),
                new DBParam(COLUMN_FIELD, editedField == null ? null : editedField.getID()),
                new DBParam(COLUMN_FIELD_NAME, editedField == null ? null : editedField.getName()),
                new DBParam(COLUMN_FIELD_TYPE, editedField == null ? null : editedField.getType()),
                new DBParam(COLUMN_NEW_VALUE, historicalChange.getNewValue()),
                new DBParam(COLUMN_OLD_VALUE, historicalChange.getOldValue()),
                new DBParam(COLUMN_NEW_DISPLAY, historicalChange.getNewDisplay()),
                new DBParam(COLUMN_OLD_DISPLAY, historicalChange.getOldDisplay())
        );
    }

    /**
     * Requires a non-null entity with an ID above zero, that is, one already inserted;
     * Validate.isTrue throws IllegalArgumentException otherwise, before anything is written.
     */
    public void save(final AOHistoricalField historicalField) {
        if (historicalField == null) {
            throw new IllegalArgumentException("Historical field is required");
        }
        Validate.isTrue(historicalField.getID() > 0);
        historicalField.save();
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    /**
     * Rows of one field, matched by its ID, newest first; a null field returns an empty array.
     */
    public AOHistoricalField[] getByField(final AOField field) {
        return validateAndGetByField(field, editedField ->
                super.getByFilterWithOrder(
                        QUERY_FIELD_ID,
                        ORDER_BY_DATE,
                        editedField.getID()
                )
        );
    }

    /**
     * Same lookup through the base's streaming query path.
     */
    @Override
    public AOHistoricalField[] getByFieldWithStream(AOField field) {
        return validateAndGetByField(field, editedField ->
                super.getByFilterWithStreamWithOrder(
                        QUERY_FIELD_ID,
                        ORDER_BY_DATE,
                        editedField.getID()
                )
        );
    }

    /**
     * The query lambda runs only for a non-null field, so it can call getID without a check.
     */
    private AOHistoricalField[] validateAndGetByField(final AOField field, Function<AOField, AOHistoricalField[]> accessToBbdd) {
        if (field == null) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(field);
    }

    /**
     * Rows of one user key, newest first.
     */
    public AOHistoricalField[] getByUser(String userKey) {
        return validateAndGetByUser(userKey, user -> super.getByFilterWithOrder(
                QUERY_USER,
                ORDER_BY_DATE,
                user
        ));
    }

    @Override
    public AOHistoricalField[] getByUserWithStream(String userKey) {
        return validateAndGetByUser(userKey, user -> super.getByFilterWithStreamWithOrder(
                QUERY_USER,
                ORDER_BY_DATE,
                user
        ));
    }

    private AOHistoricalField[] validateAndGetByUser(final String userKey,
                                                     final Function<String, AOHistoricalField[]> accessToBbdd) {
        // isBlank covers null, empty and whitespace-only keys, so " " returns an empty array
        // without a query.
        if (StringUtils.isBlank(userKey)) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(userKey);
    }

    /**
     * Rows of one user on exactly the given date, in no set order; only the key is checked, and
     * the date is bound as given.
     */
    public AOHistoricalField[] getByUser(String userKey, Date date) {
        return validateAndGetByUser(userKey, date, (user, dateValue) -> super.getByFilter(
                QUERY_USER_AND_DATE,
                user,
                dateValue
        ));
    }

    @Override
    public AOHistoricalField[] getByUserWithStream(String userKey, Date date) {
        return validateAndGetByUser(userKey, date, (user, dateValue) -> super.getByFilterWithStream(
                QUERY_USER_AND_DATE,
                user,
                dateValue
        ));
    }

    private AOHistoricalField[] validateAndGetByUser(String userKey, Date date,
                                                     BiFunction<String, Date, AOHistoricalField[]> accessToBbdd) {
        if (StringUtils.isBlank(userKey)) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(userKey, date);
    }

    /**
     * Overrides the base read of all rows to sort them newest first.
     */
    @Override
    public AOHistoricalField[] get() {
        return super.getByOrder(ORDER_BY_DATE);
    }

    /**
     * Selects every column from getFields, newest first, and adds each row, mapped by function, to
     * the caller's list.
     */
    @Override
    public <D> void fill(List<D> list, Function<AOHistoricalField, ? extends D> function) {
        super.fill(list, Query
                .select(getFields())
                .order(ORDER_BY_DATE),
                function
        );
    }

    @Override
    public void deleteByField(AOField field) {
        // A null field is a no-op.
        if (field == null) {
            return;
        }
        // Rows are loaded first and the base delete is called only when some exist, so a field
        // with no history makes no delete call.
        AOHistoricalField[] listOfHistorical = getByField(field);
        if (listOfHistorical.length > 0) {
            super.delete(listOfHistorical);
        }
    }

    @Override
    public <D> void fillByProject(List<D> listResult, Function<AOHistoricalField, ? extends D> transformer, Long idProject) {
        // A null, zero or negative project id leaves the list untouched; for example, idProject 0L
        // returns before any query.
        if (idProject == null || idProject <= 0L) {
            return;
        }
        // Passes the project filter and the newest-first order to the base, which fills listResult
        // through transformer.
        super.fillWithOrder(listResult, transformer, QUERY_PROJECT_ID, ORDER_BY_DATE, idProject);
    }

    /**
     * Tells the base which entity, and so which table, it works on.
     */
    @Override
    protected Class<AOHistoricalField> getEntityClass() {
        return AOHistoricalField.class;
    }
}
