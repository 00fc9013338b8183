/*
 * Declares schedule management: creating, reading singly or by page, listing active ones,
 * updating, stamping the last run, deleting and counting schedules.
 */
package com.belvozo.jira.exporter.service.schedule;

import com.belvozo.jira.exporter.model.schedule.Schedule;

import java.util.ArrayList;

import javax.validation.constraints.NotNull;

public interface ScheduleService {
    void create(Schedule schedule);
    Schedule get(@NotNull Integer id);
    Schedule getWithAdminOrOwnerSecure(Integer id);
    ArrayList<Schedule> get(Integer start, Integer limit);
    ArrayList<Schedule> getActive();
    Boolean set(Schedule schedule);
    Boolean delete(Integer id);
    int getCount(Boolean active, Boolean mine);
    Boolean setLastRun(Integer id);
}
