/*
 * Persists and queries scheduled export jobs, marking deletion with a DELETED timestamp, so every
 * query built here adds DELETED IS NULL. The logged-in Jira user drives ownership: create stores
 * that user's key, and secure narrows list and single-item reads to that key unless the user holds
 * the global ADMINISTER permission. getActive and getForRun add no owner condition, and getCount
 * applies its own owner rule.
 */
package com.belvozo.jira.exporter.ao.schedule;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.ao.AoBaseManagerImpl;
import com.belvozo.jira.exporter.model.schedule.Schedule;

import java.util.Date;

import net.java.ao.DBParam;
import net.java.ao.Query;

public class ScheduleMgrImpl extends AoBaseManagerImpl<AOSchedule, Integer> implements ScheduleMgr {
    private static final String OPERATOR_AND = " AND ";
    private static final String OPERATOR_EQUALS_VALUE = " = ?";
    private static final String ORDER_BY_NAME = COLUMN_NAME + " ASC";
    private static final String QUERY_NOT_DELETED = COLUMN_DELETED + " IS NULL";
    private static final String QUERY_ID = COLUMN_ID + " = ?";
    private static final String QUERY_USER = COLUMN_USER_KEY + " = ?";
    private static final String QUERY_ACTIVE = COLUMN_ACTIVE + " = ?";

    private final static String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_USER_KEY,
            COLUMN_FREQUENCY,
            COLUMN_CRON,
            COLUMN_JQL,
            COLUMN_FILTER_ID,
            COLUMN_TYPE,
            COLUMN_FORMAT,
            COLUMN_CONTENT,
            COLUMN_SELECTION,
            COLUMN_CREATED,
            COLUMN_LAST_RUN,
            COLUMN_DELETED,
            COLUMN_ACTIVE
    };

    private JiraAuthenticationContext jiraAuthenticationContext;
    private GlobalPermissionManager globalPermissionManager;

    public ScheduleMgrImpl(ActiveObjects ao, JiraAuthenticationContext jiraAuthenticationContext, GlobalPermissionManager globalPermissionManager) {
        super(ao);
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.globalPermissionManager = globalPermissionManager;
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOSchedule> getEntityClass() {
        return AOSchedule.class;
    }

    @Override
    public AOSchedule create(Schedule schedule) {
        // The user's key is read with no null check, so a logged-in user is expected.
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        // A null or empty filter id is stored as null; any other value is parsed, so "abc" throws
        // NumberFormatException.
        String filterId = schedule.getExport().getFilterId();
        // New rows start active, with no last run and no deletion, and CREATED is set to the
        // current time.
        return super.create(
                new DBParam(COLUMN_NAME, schedule.getName()),
                new DBParam(COLUMN_USER_KEY, user.getKey()),
                new DBParam(COLUMN_FREQUENCY, schedule.getFrequency()),
                new DBParam(COLUMN_CRON, schedule.getCron()),
                new DBParam(COLUMN_JQL, schedule.getExport().getJql()),
                new DBParam(COLUMN_FILTER_ID, filterId != null && !filterId.isEmpty() ? Integer.parseInt(filterId) : null),
                new DBParam(COLUMN_TYPE, schedule.getExport().getColumnType()),
                new DBParam(COLUMN_FORMAT, schedule.getExport().getFormat()),
                new DBParam(COLUMN_CONTENT, schedule.getExport().getContent()),
                new DBParam(COLUMN_SELECTION, schedule.getExport().getSelection()),
                new DBParam(COLUMN_CREATED, new Date()),
                new DBParam(COLUMN_TIMEZONE, schedule.getTimeZone()),
                new DBParam(COLUMN_LAST_RUN, null),
                new DBParam(COLUMN_DELETED, null),
                new DBParam(COLUMN_ACTIVE, true),
                new DBParam(COLUMN_SEND_TO, schedule.getSendTo())
        );
    }

    @Override
    public AOSchedule[] get(Integer offset, Integer count) {
        // Null offset or count fall back to 0 and 20, so get(null, null) returns the first 20
        // visible schedules sorted by name.
        final Short DEFAULT_START = (short) 0;
        final Short DEFAULT_LIMIT = (short) 20;

        Query query = Query.select()
                .where(secure(QUERY_NOT_DELETED))
                .offset(offset != null ? offset : DEFAULT_START)
                .limit(count != null ? count : DEFAULT_LIMIT)
                .order(ORDER_BY_NAME);

        return super.get(query);
    }

    @Override
    public AOSchedule getWithAdminOrOwnerSecure(Integer id) {
        // For a non-admin with key bob, the clause becomes ID = ? AND DELETED IS NULL AND USER_KEY
        // = 'bob', leaving one marker for the id; another user's schedule gives null.
        Query query = Query.select().where(secure(notDeleted(QUERY_ID)), id);
        AOSchedule[] result = super.get(query);
        return result == null || result.length == 0 ? null : result[0];
    }

    @Override
    public int getCount(Boolean active, Boolean createByOwner) {
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        boolean isAdmin = globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, user);

        // The owner filter is added exactly when createByOwner is true and the user is not an
        // admin, and ACTIVE = ? only when active is non-null; for a non-admin, (true, true) binds
        // true, then the key.
        Query query = Query.select();
        if (active != null && createByOwner != null && createByOwner && !isAdmin) {
            query.where(notDeleted(QUERY_ACTIVE + OPERATOR_AND + QUERY_USER), active, user.getKey());
        } else if (active != null) {
            query.where(notDeleted(QUERY_ACTIVE), active);
        } else if (createByOwner != null && createByOwner && !isAdmin) {
            query.where(notDeleted(QUERY_USER), user.getKey());
        } else {
            query.where(QUERY_NOT_DELETED);
        }
        AOSchedule[] result = super.get(query);
        // The count is the length of the fetched array, so every matching row is loaded.
        return result.length;
    }

    private static String notDeleted(String query) {
        // The not-deleted condition goes after the fragment, so the fragment's ? markers keep
        // their positions.
        return query + OPERATOR_AND + QUERY_NOT_DELETED;
    }

    /**
     * Restricts the query to the logged in user's schedules unless that user is an administrator.
     */
    private String secure(String query) {
        ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
        if (user == null) {
            // With no logged-in user the fragment is returned unchanged.
            return query;
        }

        boolean isAdmin = globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, user);

        // The key is inlined as a quoted literal with single quotes doubled, so a'b becomes
        // 'a''b'; no ? is added and the caller's bound values keep their order.
        return !isAdmin ? query + OPERATOR_AND + QUERY_USER.replace("?", "'" + user.getKey().replace("'", "''") + "'") : query;
    }

    @Override
    public AOSchedule[] getActive() {
        // Active, not-deleted schedules of all users.
        Query query = Query.select().where(notDeleted(QUERY_ACTIVE), true);
        return super.get(query);
    }

    @Override
    public AOSchedule getForRun(Integer id) {
        // true binds to ACTIVE and the id to ID; an inactive, deleted or absent schedule gives
        // null.
        Query query = Query.select().where(notDeleted(QUERY_ACTIVE + OPERATOR_AND + QUERY_ID), true, id);
        AOSchedule[] result = super.get(query);
        return result == null || result.length <= 0 ? null : result[0];
    }
}
