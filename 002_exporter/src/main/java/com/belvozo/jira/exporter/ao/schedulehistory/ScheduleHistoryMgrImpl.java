/*
 * Implements the schedule history store with Active Objects queries built from column-name
 * fragments. Rows enter the queue through create, which stamps the queued time and leaves start
 * unset. getNextInQueue then serves them oldest first, getRunning lists rows that have a start but
 * no end and no details, and the per-schedule lookups read newest first.
 */
package com.belvozo.jira.exporter.ao.schedulehistory;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.exporter.ao.AoBaseManagerImpl;
import com.belvozo.jira.exporter.model.schedule.Schedule;

import java.util.Date;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleHistoryMgrImpl extends AoBaseManagerImpl<AOScheduleHistory, Integer> implements ScheduleHistoryMgr {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Fragments are joined as plain strings, so each keeps its leading space to separate it from
	 * the column name before it.
	 */
	private static final String OPERATOR_AND = " AND ";
	private static final String OPERATOR_EQUALS_VALUE = " = ?";
	private static final String OPERATOR_EXIST = " IS NOT NULL";
	private static final String OPERATOR_NOT_EXIST = " IS NULL";

	private static final String ORDER_BY_QUEUED_DESC = "QUEUED DESC";
	private static final String ORDER_BY_QUEUED_ASC = "QUEUED ASC";

	/**
	 * Each ? placeholder is bound, in order, to the extra where arguments the caller passes.
	 */
	private static final String QUERY_SCHEDULE_ID = COLUMN_SCHEDULE_ID + OPERATOR_EQUALS_VALUE;
	private static final String QUERY_NOTIFIED = COLUMN_NOTIFIED + OPERATOR_EQUALS_VALUE;
	private static final String QUERY_QUEUED = COLUMN_QUEUED + OPERATOR_EQUALS_VALUE;
	private static final String QUERY_QUEUED_EXIST = COLUMN_QUEUED + OPERATOR_EXIST;
	private static final String QUERY_START_NOT_EXIST = COLUMN_START + OPERATOR_NOT_EXIST;
	private static final String QUERY_START_EXIST = COLUMN_START + OPERATOR_EXIST;
	private static final String QUERY_END_NOT_EXIST = COLUMN_END + OPERATOR_NOT_EXIST;
	private static final String QUERY_DETAILS_NOT_EXIST = COLUMN_DETAILS + OPERATOR_NOT_EXIST;

	public ScheduleHistoryMgrImpl(ActiveObjects ao) {
		super(ao);
	}

	@Override
	protected String[] getArrayFields() {
		return null;
	}

	@Override
	protected Class<AOScheduleHistory> getEntityClass() {
		return AOScheduleHistory.class;
	}

	public AOScheduleHistory create(Schedule schedule, Boolean runNow) {
		// The time zone is copied from the schedule at queue time, and start and end stay null, so
		// getNextInQueue picks up the new row once older unstarted rows are taken.
		return super.create(new DBParam(COLUMN_SCHEDULE_ID, schedule.getId()), new DBParam(COLUMN_TIME_ZONE, schedule.getTimeZone()), new DBParam(COLUMN_RUN_NOW, runNow),
				new DBParam(COLUMN_QUEUED, new Date()));
	}

	public AOScheduleHistory[] getHistory(Integer scheduleId) {
		// Default cap of 20 rows, newest queued first.
		return getHistory(scheduleId, 20);
	}

	/**
	 * Binds scheduleId to SCHEDULE_ID and true to NOTIFIED, in that order.
	 */
	public AOScheduleHistory getLastSent(Integer scheduleId) {
		// Newest queued first, so the latest notified row comes back.
		Query query = Query.select().where(QUERY_SCHEDULE_ID + OPERATOR_AND + QUERY_NOTIFIED, scheduleId, true).limit(1).order(ORDER_BY_QUEUED_DESC);

		AOScheduleHistory[] result = super.get(query);
		// Returns null when the schedule has no notified row.
		return result == null || result.length == 0 ? null : result[0];
	}

	public AOScheduleHistory getLastQueued(Integer scheduleId) {
		AOScheduleHistory[] history = getHistory(scheduleId, 1);

		return history == null || history.length == 0 ? null : history[0];
	}

	public AOScheduleHistory getNextInQueue() {
		// Oldest queued row that has not started, giving first-in first-out order; returns null
		// when nothing waits.
		Query query = Query.select().where(QUERY_START_NOT_EXIST + OPERATOR_AND + QUERY_QUEUED_EXIST).limit(1).order(ORDER_BY_QUEUED_ASC);

		AOScheduleHistory[] result = super.get(query);
		return result == null || result.length == 0 ? null : result[0];
	}

	private AOScheduleHistory[] getHistory(Integer scheduleId, int limit) {
		// newest queued first
		Query query = Query.select().where(QUERY_SCHEDULE_ID, scheduleId).limit(limit).order(ORDER_BY_QUEUED_DESC);

		return super.get(query);
	}

	public AOScheduleHistory[] getRunning() {
		// A row with details set is left out even when its end is null.
		Query query = Query.select()
				.where(QUERY_START_EXIST + OPERATOR_AND + QUERY_END_NOT_EXIST + OPERATOR_AND + QUERY_DETAILS_NOT_EXIST).order(ORDER_BY_QUEUED_ASC);

		return super.get(query);
	}
}
