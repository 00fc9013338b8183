/*
 * Declares the history store for scheduled runs: creating a queued row from a Schedule, saving it,
 * and looking rows up per schedule or across the queue, built on the generic AoBaseManager for
 * AOScheduleHistory keyed by Integer.
 */
package com.belvozo.jira.exporter.ao.schedulehistory;

import com.belvozo.jira.exporter.ao.AoBaseManager;
import com.belvozo.jira.exporter.model.schedule.Schedule;

public interface ScheduleHistoryMgr extends AoBaseManager<AOScheduleHistory, Integer> {

	/**
	 * Database column names, used by the implementation both as DBParam keys and inside raw where
	 * clauses.
	 */
	final String COLUMN_ID = "ID";
	final String COLUMN_SCHEDULE_ID = "SCHEDULE_ID";
	final String COLUMN_RUN_NOW = "RUN_NOW";
	final String COLUMN_QUEUED = "QUEUED";
	final String COLUMN_START = "START";
	final String COLUMN_END = "END";
	final String COLUMN_EXPORTED = "EXPORTED";
	final String COLUMN_NOTIFIED = "NOTIFIED";
	final String COLUMN_FILE_NAME = "FILE_NAME";
	final String COLUMN_DETAILS = "DETAILS";
	final String COLUMN_TIME_ZONE = "TIME_ZONE";

	public AOScheduleHistory create(Schedule schedule, Boolean runNow);

	public void save(AOScheduleHistory scheduleHistory);

	public AOScheduleHistory get(Integer scheduleId);

	public AOScheduleHistory[] getHistory(Integer scheduleId);

	public AOScheduleHistory getLastSent(Integer scheduleId);

	public AOScheduleHistory getLastQueued(Integer scheduleId);

	public AOScheduleHistory getNextInQueue();

	public AOScheduleHistory[] getRunning();

}
