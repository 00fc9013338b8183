/*
 * Dispatches exports to a shared thread pool. Before queuing, it picks the format service, adjusts
 * the query and settles the acting user, all on the caller's thread. On-demand exports run as
 * whoever was logged in when export was called, and scheduled runs run as the schedule's owner.
 * After a scheduled export, the worker records any failure on the run and calls the caller's
 * callback. It then emails the outcome to the recipients and persists the run through the schedule
 * manager. The mail checks and message building depend on the default SMTP server and the
 * mail-disabled option, which are also exposed to callers.
 */
package com.belvozo.jira.exporter.manager.export;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.mail.Email;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.thread.JiraThreadLocalUtil;
import com.atlassian.jira.util.thread.JiraThreadLocalUtils;
import com.atlassian.mail.queue.MailQueue;
import com.atlassian.mail.queue.MailQueueItem;
import com.atlassian.mail.queue.SingleMailQueueItem;
import com.atlassian.mail.server.MailServerManager;
import com.atlassian.sal.api.component.ComponentLocator;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.ExportOperation;
import com.belvozo.jira.exporter.engine.ScheduledOperation;
import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;
import com.belvozo.jira.exporter.manager.schedule.ScheduleRunError;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;
import com.belvozo.jira.exporter.service.export.CsvExportService;
import com.belvozo.jira.exporter.service.export.ExcelExportService;
import com.belvozo.jira.exporter.service.export.ExportService;
import com.belvozo.jira.exporter.service.export.PdfExportService;
import com.belvozo.jira.exporter.service.export.ToIssueExportService;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

/**
 * Runs exports on a fixed pool of 100 threads, so at most 100 exports run at once and further ones
 * wait in the pool's queue. The pool is shut down when the plugin stops.
 */
public class ExportManagerImpl implements ExportManager, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ExportManagerImpl.class);
    private static final int SIZE_OF_RUNNING_TASKS = 100;
    private final ExcelExportService excelExportService;
    private final PdfExportService pdfExportService;
    private final CsvExportService csvExportService;
    private final ToIssueExportService toIssueExportService;
    private final QueryService queryService;
    private final ExportStatusManager exportStatusManager;
    /**
     * Created in the constructor and shut down by destroy; both export methods submit their work
     * to it.
     */
    private final ExecutorService executorService;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final UserManager userManager;
    private final ScheduleManager scheduleManager;
    private final MailServerManager mailServerManager;
    private final MailQueue mailQueue;
    private final I18nHelper i18nHelper;

    public ExportManagerImpl(ExcelExportService excelExportService, PdfExportService pdfExportService,
            CsvExportService csvExportService, ToIssueExportService toIssueExportService, QueryService queryService,
            ExportStatusManager exportStatusManager, JiraAuthenticationContext jiraAuthenticationContext,
            UserManager userManager, ScheduleManager scheduleManager, MailServerManager mailServerManager,
            MailQueue mailQueue, I18nHelper i18nHelper) {
        this.excelExportService = excelExportService;
        this.pdfExportService = pdfExportService;
        this.csvExportService = csvExportService;
        this.toIssueExportService = toIssueExportService;
        this.queryService = queryService;
        this.exportStatusManager = exportStatusManager;
        this.executorService = Executors.newFixedThreadPool(SIZE_OF_RUNNING_TASKS);
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.userManager = userManager;
        this.scheduleManager = scheduleManager;
        this.mailServerManager = mailServerManager;
        this.mailQueue = mailQueue;
        this.i18nHelper = i18nHelper;
    }

    @Override
    public void export(final ExportData exportData) {
        try {
            // Read here on the calling thread because the pool thread has no request context of
            // its own; the lambda sets this user on the worker before running.
            ApplicationUser loggedInUser = jiraAuthenticationContext.getLoggedInUser();
            // A null format makes the switch in getService throw NullPointerException, which the
            // catch logs and rethrows, so nothing is queued.
            final ExportService exportService = getService(exportData.getFormatType());
            queryService.tweakJQL(exportData);
            final ExportOperation exportOperation = new ExportOperation(exportService, exportStatusManager, exportData);

            // After destroy the pool rejects new work, and that RejectedExecutionException also
            // reaches the catch below and goes back to the caller.
            executorService.execute(() -> {
                final JiraThreadLocalUtil jiraThreadLocalUtil = ComponentLocator.getComponent(JiraThreadLocalUtil.class);
                // Prepares Jira's per-thread state on this pooled thread; postCall in the finally
                // tears it down even when the export throws, so the next task on the thread starts
                // fresh.
                jiraThreadLocalUtil.preCall();
                try {
                    jiraAuthenticationContext.setLoggedInUser(loggedInUser);
                    exportOperation.run();
                } finally {
                    jiraThreadLocalUtil.postCall(log, null);
                }
            });
        } catch (Exception ex) {
            log.error(ex.getMessage());
            throw ex;
        }
    }

    @Override
    public void destroy() {
        // Stops accepting new exports; tasks already queued or running still finish, but shutdown
        // does not wait for them.
        executorService.shutdown();
    }

    @Override
    public void exportScheduled(final ScheduleRun scheduleRun, final Runnable callback) {
        try {
            final Schedule schedule = scheduleRun.getSchedule();
            final ExportData exportData = schedule.getExport();
            final ExportService exportService = getService(exportData.getFormatType());
            final ApplicationUser user = userManager.getUserByKey(schedule.getUserKey());
            // The query is adjusted before the owner check, so a schedule whose owner key no
            // longer resolves still has tweakJQL applied to its stored export data before the
            // failure.
            queryService.tweakJQL(exportData);
            if (user == null) {
                // Thrown on the caller's thread into the outer catch, which runs the callback and
                // rethrows; no run attempt is set and completeRun is not called on this path.
                throw new NoSuchElementException(
                        "User cannot be null for a schedule export. Schedule export: " + schedule.getId());
            }
            //Setear el userName del runner
            exportData.setUserName(user.getUsername());
            final ScheduledOperation scheduledOperation = new ScheduledOperation(exportService, scheduleRun);

            executorService.execute(() -> {
                JiraThreadLocalUtils.preCall();
                try {
                    jiraAuthenticationContext.setLoggedInUser(user);
                    scheduledOperation.run();
                    // A run that returns normally but leaves exported false is recorded as an
                    // EXPORT error; one that throws is recorded as UNKNOWN in the catch below.
                    if (!scheduleRun.getExported()) {
                        scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.EXPORT);
                    }
                } catch (Exception e) {
                    log.error("Error on schedule export " + schedule.getId() + ": " + e.getMessage());
                    scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.UNKNOWN);
                } finally {

                    // The callback runs before any mail work, so the caller is released first;
                    // notification still follows whether the export succeeded, failed or threw.
                    callback.run();

                    // Reached for every run that got onto the pool, so each such run is completed
                    // and persisted in notifyScheduledRun, even after a failed export, whose mail
                    // uses the fail texts.
                    notifyScheduledRun(scheduleRun);

                    // Kept last so the mail lookups above still have the thread's Jira context and
                    // the owner set as the logged-in user.
                    JiraThreadLocalUtils.postCall(log, null);
                }
            });
        } catch (Exception e) {
            // Runs the callback for failures before queuing, such as an unknown owner, a null
            // format or a rejected submission, so the callback runs on these paths too.
            callback.run();
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Matching is exact and case-sensitive: "csv" picks CSV, but "CSV", "xlsx" or any other
     * non-null string falls through to the Excel service.
     */
    private ExportService getService(String format) {
        switch (format) {
        case "pdf":
            return pdfExportService;
        case "csv":
            return csvExportService;
        case "toissue":
            return toIssueExportService;
        default:
            return excelExportService;
        }
    }

    @Override
    public boolean isDefaultSMTP() {
        return mailServerManager.isDefaultSMTPMailServerDefined();
    }

    @Override
    public boolean isMailDisabled() {
        final String MAIL_SEND_DISABLED = "jira.mail.send.disabled";
        // Reads the boolean application option under this key; true means Jira is set not to send
        // mail.
        return ComponentAccessor.getApplicationProperties().getOption(MAIL_SEND_DISABLED);
    }

    private boolean checkMailService(ScheduleRun scheduleRun) {
        // Check if smtp mail server exists
        if (!isDefaultSMTP()) {
            scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.SMTP_MISSING);
            // Both failures clear the notified flag so the persisted run shows no mail went out;
            // the caller then skips the recipient loop entirely.
            scheduleRun.setNotified(false);
            return false;
        }

        if (isMailDisabled()) {
            scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.MAIL_DISABLED);
            scheduleRun.setNotified(false);
            return false;
        }
        return true;
    }

    /**
     * The run ends up notified only if every recipient was queued, because notified is set true
     * before the loop and a failing recipient sets it false.
     */
    private void notifyScheduledRun(ScheduleRun scheduleRun) {
        try {
            if (checkMailService(scheduleRun)) {
                scheduleRun.setNotified(true);
                String[] users = getUsers(scheduleRun);
                for (String user : users) {
                    notifyEachUserRun(scheduleRun, user);
                }
            }
        } catch (Exception e) {
            // Reached when something outside the per-recipient step throws, for example a null
            // send-to value in getUsers; exceptions for a single recipient are caught in
            // notifyEachUserRun instead.
            scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.MAIL_SEND);
            scheduleRun.setNotified(false);
        } finally {
            // Persist status
            try {
                // Runs on every path, including mail failures, so the run's status is always
                // handed over for persisting; a failure here is only logged, so the worker's
                // finally can still reach postCall.
                scheduleManager.completeRun(scheduleRun);
            } catch (Exception ex) {
                log.error(ex.getMessage());
            }
        }
    }

    private String[] getUsers(ScheduleRun scheduleRun) {
        String[] users;
        Schedule schedule = scheduleRun.getSchedule();
        // An empty send-to value makes the schedule owner the only recipient.
        if (schedule.getSendTo().isEmpty()) {
            users = new String[] { schedule.getUserKey() };
        } else {
            // Splits on commas without trimming, so "alice,bob" gives two keys, but "alice, bob"
            // gives "alice" and " bob", the second looked up with its leading space; split also
            // drops trailing empty entries.
            users = schedule.getSendTo().split(",");
        }
        return users;
    }

    private void notifyEachUserRun(ScheduleRun scheduleRun, String userKey) {
        try {
            ApplicationUser user = userManager.getUserByKey(userKey);
            // An unknown key is treated like a user without an address, so both cases record
            // MAIL_MISSING.
            String userEmailAddress = user == null ? "" : user.getEmailAddress();
            if (userEmailAddress.isEmpty()) {
                // Each failing recipient records its own attempt, so three bad keys call
                // setRunAttempt three times; the loop in notifyScheduledRun still goes on to the
                // rest.
                scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.MAIL_MISSING);
                scheduleRun.setNotified(false);
                return;
            }

            Email email = buildEmail(scheduleRun, userEmailAddress);
            MailQueueItem mailQueueItem = new SingleMailQueueItem(email);
            // Only queues the mail; delivery happens later from the queue, so a later send failure
            // is not reflected in the notified flag.
            mailQueue.addItem(mailQueueItem);
        } catch (Exception e) {
            // Any failure while building or queuing this mail, including a null address, is also
            // filed as MAIL_MISSING rather than MAIL_SEND.
            scheduleManager.setRunAttempt(scheduleRun, ScheduleRunError.MAIL_MISSING);
            scheduleRun.setNotified(false);
        }
    }

    private Email buildEmail(ScheduleRun scheduleRun, String address) {

        Schedule schedule = scheduleRun.getSchedule();
        boolean exported = scheduleRun.getExported();
        String downloadLink = Constants.SCHEDULED_DOWNLOAD_URL + scheduleRun.getId();
        // Used only in the failure mail: with a saved filter it points at that filter by id,
        // otherwise it appends the raw JQL to the JQL URL as is.
        String issuesLink = schedule.getExport().getFilterId() != null ?
                Constants.ISSUES_FILTER_URL + schedule.getExport().getFilterId() :
                Constants.ISSUES_JQL_URL + schedule.getExport().getJql();

        //Creating email
        Email email = new Email(address);
        email.setEncoding("UTF-8");
        email.setMimeType("text/html");
        // checkMailService has already confirmed that a default SMTP server is defined before any
        // recipient reaches this point.
        email.setFrom(mailServerManager.getDefaultSMTPMailServer().getDefaultFrom());

        //Setting Subject and Body
        email.setSubject(i18nHelper
                .getText("exporter.scheduled.mail." + (exported ? "success" : "fail") + ".subject",
                        schedule.getName()));
        // The success or fail key takes the HTML-escaped schedule name and one link (the download
        // link on success, the issues link on failure), and the shared footer text is appended
        // after it.
        email.setBody(i18nHelper
                .getText("exporter.scheduled.mail." + (exported ? "success" : "fail") + ".body", StringEscapeUtils.escapeHtml4(schedule.getName()),
                        exported ? downloadLink : issuesLink) + i18nHelper
                .getText("exporter.scheduled.mail.footer"));
        return email;
    }
}
