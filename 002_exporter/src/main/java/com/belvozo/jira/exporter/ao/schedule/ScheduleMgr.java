/*
 * Declares the schedule store, with the column names shared by inserts and queries and the lookups
 * that ScheduleMgrImpl narrows to rows without a DELETED date.
 */
package com.belvozo.jira.exporter.ao.schedule;

import com.belvozo.jira.exporter.ao.AoBaseManager;
import com.belvozo.jira.exporter.model.schedule.Schedule;

public interface ScheduleMgr extends AoBaseManager<AOSchedule, Integer> {
    /**
     * These names serve both as DBParam keys in create and inside WHERE and ORDER BY fragments, so
     * each must match an AOSchedule column.
     */
    String COLUMN_ID =          "ID";
    String COLUMN_NAME =        "NAME";
    String COLUMN_USER_KEY =    "USER_KEY";
    String COLUMN_FREQUENCY =   "FREQUENCY";
    String COLUMN_CRON =        "CRON";
    String COLUMN_JQL =         "JQL";
    String COLUMN_FILTER_ID =   "FILTER_ID";
    String COLUMN_TYPE =        "COLUMN_TYPE";
    String COLUMN_FORMAT =      "FORMAT";
    String COLUMN_CONTENT =     "CONTENT";
    String COLUMN_SELECTION =   "SELECTION";
    String COLUMN_CREATED =     "CREATED";
    String COLUMN_TIMEZONE =    "TIME_ZONE";
    String COLUMN_LAST_RUN =    "LAST_RUN";
    String COLUMN_DELETED =     "DELETED";
    String COLUMN_ACTIVE =      "ACTIVE";
    String COLUMN_SEND_TO =     "SEND_TO";

    /**
     * Creates a new Schedule record for the current user with default values.
     * @return the record with schedule required values.
     */

    AOSchedule create(Schedule schedule);

    AOSchedule[] get(Integer offset, Integer count);

    @Override
    AOSchedule get(Integer id);

    /**
     * In ScheduleMgrImpl this returns null for a schedule that is deleted or, for a non-admin
     * user, owned by someone else.
     */
    AOSchedule getWithAdminOrOwnerSecure(Integer id);

    /**
     * ScheduleMgrImpl ignores the owner flag for administrators.
     */
    int getCount(Boolean active, Boolean createByOwner);

    AOSchedule[] getActive();

    AOSchedule getForRun(Integer id);
}
