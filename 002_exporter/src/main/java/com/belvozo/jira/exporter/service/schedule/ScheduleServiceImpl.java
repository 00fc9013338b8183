/*
 * Manages export schedules on top of the schedule manager, turning AOSchedule entities into
 * Schedule models. Reads that hand schedules back run the export's JQL through
 * QueryService.tweakJQL, and the paged listing also fills in owner details and recipients from
 * UserManager and AvatarService as seen by the logged-in user. Updates, last-run stamping and
 * deletion go through the manager's getWithAdminOrOwnerSecure lookup and return false when it
 * yields nothing.
 */
package com.belvozo.jira.exporter.service.schedule;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedule.ScheduleMgr;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.UserToSend;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

public class ScheduleServiceImpl implements ScheduleService {
    private ScheduleMgr aoScheduleMgr;
    private QueryService queryService;
    private JiraAuthenticationContext jiraAuthenticationContext;
    private UserManager userManager;
    private AvatarService avatarService;

    public ScheduleServiceImpl(
            ScheduleMgr aoScheduleMgr,
            QueryService queryService,
            JiraAuthenticationContext jiraAuthenticationContext,
            UserManager userManager,
            AvatarService avatarService)
    {
        this.aoScheduleMgr = aoScheduleMgr;
        this.queryService = queryService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.userManager = userManager;
        this.avatarService = avatarService;
    }

    @Override
    public void create(@NotNull Schedule schedule) {
        // updateCron runs before the manager persists the schedule, so what is stored is the cron
        // the model holds after the refresh.
        schedule.updateCron();
        aoScheduleMgr.create(schedule);
    }

    @Override
    public Boolean set(@NotNull Schedule schedule) {
        // The id comes from the incoming schedule; a null lookup leaves storage untouched and
        // returns false.
        AOSchedule aoSchedule = aoScheduleMgr.getWithAdminOrOwnerSecure(schedule.getId());

        if (aoSchedule != null) {
            // updateCron must come before getCron is read below, otherwise the cron held before
            // the refresh would be copied.
            schedule.updateCron();
            aoSchedule.setName(schedule.getName());
            aoSchedule.setFrequency(schedule.getFrequency());
            aoSchedule.setCron(schedule.getCron());
            aoSchedule.setTimeZone(schedule.getTimeZone());
            // A null active flag keeps the stored value, so callers can change other fields
            // without touching activation; last run and deleted date are not copied here.
            if (schedule.getActive() != null) aoSchedule.setActive(schedule.getActive());
            aoSchedule.setSendTo(schedule.getSendTo());

            aoScheduleMgr.save(aoSchedule);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean setLastRun(@NotNull Integer id) {
        AOSchedule aoSchedule = aoScheduleMgr.getWithAdminOrOwnerSecure(id);

        if (aoSchedule != null) {
            // The timestamp is the server's current time at this call, not one supplied by the
            // caller.
            aoSchedule.setLastRun(new Date());
            aoScheduleMgr.save(aoSchedule);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Schedule get(@NotNull Integer id) {
        AOSchedule aoSchedule  = aoScheduleMgr.get(id);

        Schedule schedule = new Schedule(aoSchedule);

        // tweakJQL rewrites the export's JQL in place, adding the issue-key restriction from its
        // unselected keys, before the schedule is returned.
        queryService.tweakJQL(schedule.getExport());
        return schedule;
    }

    @Override
    public Schedule getWithAdminOrOwnerSecure(@NotNull Integer id) {
        Schedule schedule = null;

        AOSchedule aoSchedule  = aoScheduleMgr.getWithAdminOrOwnerSecure(id);

        if (aoSchedule != null) {
            schedule = new Schedule(aoSchedule);
            // Conversion and the JQL tweak happen only when the lookup found a record; otherwise
            // null is returned.
            queryService.tweakJQL(schedule.getExport());
        }

        return schedule;
    }

    @Override
    public ArrayList<Schedule> get(Integer start, Integer limit) {
        AOSchedule[] aoSchedules = aoScheduleMgr.get(start, limit);

        return Stream.of(aoSchedules)
                .map(aoSchedule -> {
                    Schedule schedule = new Schedule(aoSchedule);
                    queryService.tweakJQL(schedule.getExport());
                    // The owner may not resolve to a user; then name, email and avatar stay unset
                    // but the schedule is still listed.
                    ApplicationUser scheduleUser = userManager.getUserByKey(schedule.getUserKey());
                    if (scheduleUser != null) {
                        schedule.setAccountName(scheduleUser.getDisplayName());
                        schedule.setAccountEMail(scheduleUser.getEmailAddress());
                        // The avatar URL is computed with the logged-in user as viewer and must be
                        // set before getUsersToSend, which reuses it for the owner fallback.
                        URI avatarURI = avatarService.getAvatarURL(jiraAuthenticationContext.getLoggedInUser(), scheduleUser, Avatar.Size.NORMAL);
                        schedule.setAccountAvatarUrl(avatarURI.toString());
                    }
                    ArrayList<UserToSend> usersSendTo = getUsersToSend(schedule, scheduleUser);
                    schedule.setUsersSendTo(usersSendTo);
                    return schedule;
                })
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Builds recipients from the comma-separated user keys in sendTo, or from the owner alone when
     * sendTo is null or empty. Example: sendTo "alice,ghost" where ghost has no user gives one
     * entry for alice; empty sendTo with a null owner gives an empty list.
     */
    private ArrayList<UserToSend> getUsersToSend(Schedule schedule, ApplicationUser scheduleUser) {
        ArrayList<UserToSend> usersSendTo = new ArrayList<>();

        if ( schedule.getSendTo() != null && !schedule.getSendTo().isEmpty() ) {
            for ( String userSendTo : schedule.getSendTo().split(",") ) {
                // Each entry is looked up as a key exactly as split, and entries with no matching
                // user are skipped.
                ApplicationUser applicationUserToSend = userManager.getUserByKey(userSendTo);
                if ( applicationUserToSend != null ) {
                    URI avatarURI = avatarService.getAvatarURL(jiraAuthenticationContext.getLoggedInUser(), applicationUserToSend, Avatar.Size.NORMAL);

                    UserToSend userToSend = new UserToSend( applicationUserToSend.getKey()
                            , applicationUserToSend.getUsername()
                            , applicationUserToSend.getName()
                            , applicationUserToSend.getEmailAddress()
                            , applicationUserToSend.getDisplayName()
                            , avatarURI.toString()
                    );
                    usersSendTo.add(userToSend);
                }
            }
        } else if ( scheduleUser != null ) {
            // The owner entry reuses the avatar URL already stored on the schedule instead of
            // asking AvatarService again.
            UserToSend userToSend = new UserToSend( scheduleUser.getKey()
                    , scheduleUser.getUsername()
                    , scheduleUser.getName()
                    , scheduleUser.getEmailAddress()
                    , scheduleUser.getDisplayName()
                    , schedule.getAccountAvatarUrl()
            );
            usersSendTo.add(userToSend);
        }

        return usersSendTo;
    }

    @Override
    public ArrayList<Schedule> getActive() {
        AOSchedule[] aoSchedules = aoScheduleMgr.getActive();

        // Unlike the other reads, active schedules are converted without tweakJQL and without
        // owner or recipient details.
        return Stream.of(aoSchedules)
                .map(Schedule::new)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public Boolean delete(@NotNull Integer id) {
        AOSchedule aoSchedule = aoScheduleMgr.getWithAdminOrOwnerSecure(id);

        if (aoSchedule != null) {
            // The record stays in storage; only its deleted date is set to the current time.
            aoSchedule.setDeleted(new Date());
            aoScheduleMgr.save(aoSchedule);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCount(@NotNull Boolean active, @NotNull Boolean mine) {
        // Both flags go straight to the manager, which decides how active and mine narrow the
        // count.
        return aoScheduleMgr.getCount(active, mine);
    }
}
