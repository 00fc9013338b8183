/*
 * Implements general history storage over the generic Active Objects manager base. create and save
 * check rows with isValid before writing. Lookups by user, by type, by date, or by user or type
 * plus date each pass through a private validator that returns the base's empty array, without a
 * query, when a required key is blank or null. Sorting is ascending: oldest first for
 * whole-history reads, and by ID within one date. The base calls back getArrayFields and
 * getEntityClass for the column list and table.
 */
package com.belvozo.jira.profields.ao.v2.historical.general;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;

import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_DATE;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_DESCRIPTION;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_FULL_USER_NAME;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_NAME;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_OPERATION;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_TYPE;
import static com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral.COLUMN_USER;

public class HistoricalGeneralMgrImpl extends AoBaseManagerImpl<AOHistoricalGeneral, Integer>
        implements HistoricalGeneralMgr {

    /**
     * Each fragment pads the column and the placeholder with spaces, and the ? is bound to the
     * matching vararg given to the base query method.
     */
    private final static String
            QUERY_USER = " " + COLUMN_USER + " = ? ",
            QUERY_DATE = " " + COLUMN_DATE + " = ? ",
            QUERY_TYPE = " " + COLUMN_TYPE + " = ? ";

    /**
     * Concatenation relies on that padding: QUERY_TYPE_AND_DATE becomes " TYPE = ? AND LOG_DATE =
     * ? ", with values bound type first, then date.
     */
    private final static String
            QUERY_USER_AND_DATE = QUERY_USER + "AND" + QUERY_DATE,
            QUERY_TYPE_AND_DATE = QUERY_TYPE + "AND" + QUERY_DATE;

    /**
     * Date order is ascending, oldest first; queries already fixed to one date sort by ascending
     * ID instead, since their date is the same for every row.
     */
    private static final String
            ORDER_BY_DATE = COLUMN_DATE + " ASC",
            ORDER_BY_ID = COLUMN_ID + " ASC";

    /**
     * Column list returned by getArrayFields; a new entity column must be added here to be part of
     * it.
     */
    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_DATE,
            COLUMN_USER,
            COLUMN_FULL_USER_NAME,
            COLUMN_OPERATION,
            COLUMN_TYPE,
            COLUMN_NAME,
            COLUMN_DESCRIPTION
    };

    public HistoricalGeneralMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    public AOHistoricalGeneral create(
            final Date date, final String user, final String fullUserName, final String operation,
            final String type, final String name, final String description
    ) {
        // isValid runs before the insert, and Validate.isTrue throws IllegalArgumentException when
        // it fails, so no row is created; user and fullUserName are not checked and may be null.
        Validate.isTrue(isValid(date, operation, type, name, description));
        return super.create(
                new DBParam(COLUMN_DATE, date),
                new DBParam(COLUMN_USER, user),
                new DBParam(COLUMN_FULL_USER_NAME, fullUserName),
                new DBParam(COLUMN_OPERATION, operation),
                new DBParam(COLUMN_TYPE, type),
                new DBParam(COLUMN_NAME, name),
                new DBParam(COLUMN_DESCRIPTION, description)
        );
    }

    /**
     * Requires a non-null entity that already has an ID above zero and still passes isValid;
     * otherwise IllegalArgumentException is thrown and nothing is written.
     */
    public void save(final AOHistoricalGeneral historicalData) {
        if (historicalData == null) {
            throw new IllegalArgumentException("Historical data is required");
        }
        Validate.isTrue(historicalData.getID() > 0 &&
                isValid(
                        historicalData.getDate(),
                        historicalData.getOperation(),
                        historicalData.getName(),
                        historicalData.getType(),
                        historicalData.getDescription()
                ));
        historicalData.save();
    }

    /**
     * Rows of one user key over all dates, oldest first; a blank key gives an empty array.
     */
    public AOHistoricalGeneral[] getByUser(String userKey) {
        return validateAndGetByUser(userKey, user -> super.getByFilterWithOrder(
                QUERY_USER,
                ORDER_BY_DATE,
                user
        ));
    }

    /**
     * Same lookup through the base's streaming query path.
     */
    public AOHistoricalGeneral[] getByUserWithStream(String userKey) {
        return validateAndGetByUser(userKey, user -> super.getByFilterWithStreamWithOrder(
                QUERY_USER,
                ORDER_BY_DATE,
                user
        ));
    }

    private AOHistoricalGeneral[] validateAndGetByUser(final String userName,
                                                       final Function<String, AOHistoricalGeneral[]> accessToBbdd) {
        // isBlank covers null, empty and whitespace-only keys, so " " returns an empty array
        // without a query.
        if (StringUtils.isBlank(userName)) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(userName);
    }

    /**
     * Rows of one user on exactly the given date, ordered by ID.
     */
    public AOHistoricalGeneral[] getByUser(String userKey, Date date) {
        return validateAndGetByUser(userKey, date, (user, dateValue) -> super.getByFilterWithOrder(
                QUERY_USER_AND_DATE,
                ORDER_BY_ID,
                user,
                dateValue
        ));
    }

    public AOHistoricalGeneral[] getByUserWithStream(String userKey, Date date) {
        return validateAndGetByUser(userKey, date, (user, dateValue) ->
                super.getByFilterWithStreamWithOrder(
                        QUERY_USER_AND_DATE,
                        ORDER_BY_ID,
                        user,
                        dateValue
                )
        );
    }

    private AOHistoricalGeneral[] validateAndGetByUser(String userName, Date date,
                                                       BiFunction<String, Date, AOHistoricalGeneral[]> accessToBbdd) {
        // Both values are required here: a null date returns an empty array rather than querying
        // with a null LOG_DATE.
        if (StringUtils.isBlank(userName) || date == null) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(userName, date);
    }

    /**
     * Rows of one type over all dates, oldest first.
     */
    public AOHistoricalGeneral[] getByType(String type) {
        return validateAndGetByType(type, typeValue -> super.getByFilterWithOrder(
                QUERY_TYPE,
                ORDER_BY_DATE,
                typeValue
        ));
    }

    public AOHistoricalGeneral[] getByTypeWithStream(String type) {
        return validateAndGetByType(type, typeValue -> super.getByFilterWithStreamWithOrder(
                QUERY_TYPE,
                ORDER_BY_DATE,
                typeValue
        ));
    }

    private AOHistoricalGeneral[] validateAndGetByType(final String type,
                                                       final Function<String, AOHistoricalGeneral[]> accessToBbdd) {
        if (StringUtils.isBlank(type)) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(type);
    }

    /**
     * Rows of one type on exactly the given date, ordered by ID; a blank type or a null date gives
     * an empty array.
     */
    public AOHistoricalGeneral[] getByType(String type, Date date) {
        return validateAndGetByType(type, date, (typeValue, dateValue) ->
                super.getByFilterWithOrder(
                        QUERY_TYPE_AND_DATE,
                        ORDER_BY_ID,
                        typeValue,
                        dateValue
                )
        );
    }

    public AOHistoricalGeneral[] getByTypeWithStream(String type, Date date) {
        return validateAndGetByType(type, date, (typeValue, dateValue) ->
                super.getByFilterWithStreamWithOrder(
                        QUERY_TYPE_AND_DATE,
                        ORDER_BY_ID,
                        typeValue,
                        dateValue
                )
        );
    }

    private AOHistoricalGeneral[] validateAndGetByType(final String type, final Date date,
                                                       final BiFunction<String, Date, AOHistoricalGeneral[]> accessToBbdd) {
        if (StringUtils.isBlank(type) || date == null) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(type, date);
    }

    /**
     * Rows of every user and type on one date, ordered by ID; a null date gives an empty array
     * through validateAndGetByDate.
     */
    public AOHistoricalGeneral[] getByDate(Date date) {
        return validateAndGetByDate(date, dateValue -> super.getByFilterWithOrder(
                QUERY_DATE,
                ORDER_BY_ID,
                dateValue
        ));
    }

    public AOHistoricalGeneral[] getByDateWithStream(Date date) {
        return validateAndGetByDate(date, dateValue -> super.getByFilterWithStreamWithOrder(
                QUERY_DATE,
                ORDER_BY_ID,
                dateValue
        ));
    }

    /**
     * Overrides the base read of all rows to sort them oldest first.
     */
    @Override
    public AOHistoricalGeneral[] get() {
        return super.getByOrder(ORDER_BY_DATE);
    }

    /**
     * Selects every column from getFields, oldest first, and adds each row, mapped by function, to
     * the caller's list.
     */
    @Override
    public <D> void fill(List<D> list, Function<AOHistoricalGeneral, ? extends D> function) {
        super.fill(list, Query
                .select(getFields())
                .order(ORDER_BY_DATE),
                function
        );
    }

    private AOHistoricalGeneral[] validateAndGetByDate(final Date date,
                                                       final Function<Date, AOHistoricalGeneral[]> accessToBbdd) {
        if (date == null) {
            return super.getEmptyArray();
        }
        return accessToBbdd.apply(date);
    }

    /**
     * Date must be set and operation, name and type must be non-blank; description may be null but
     * not empty or whitespace. Example: description "" gives isNotBlank false and is not null, so
     * the result is false and create throws; a null description passes.
     */
    private boolean isValid(Date date, String operation, String name, String type, String description) {
        if (date != null && StringUtils.isNotBlank(operation) &&
                StringUtils.isNotBlank(name) && StringUtils.isNotBlank(type) &&
                (StringUtils.isNotBlank(description) || description == null)
        ) {
            return true;
        }
        return false;
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    /**
     * Tells the base which entity, and so which table, it works on.
     */
    @Override
    protected Class<AOHistoricalGeneral> getEntityClass() {
        return AOHistoricalGeneral.class;
    }
}
