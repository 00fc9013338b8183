package com.belvozo.jira.exporter.manager.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.mail.Email;
import com.atlassian.mail.queue.SingleMailQueueItem;
import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.schedule.Schedule;
import com.belvozo.jira.exporter.model.schedule.ScheduleRun;
import com.belvozo.jira.exporter.service.clean.CleanService;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.schedule.ScheduleHistoryService;
import com.belvozo.jira.exporter.service.schedule.queue.QueueHandler;
import com.belvozo.jira.exporter.service.schedule.queue.ScheduleConsumer;
import com.belvozo.jira.exporter.service.schedule.queue.ScheduleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.Mail;
import standin.host.Services;
import standin.host.StandInHost;

/**
 * Schedules through the public ScheduleManager, the queue services and the clean service as the
 * host's ServiceManager runs them, the export behind the consumer's licence gate through ExportManager.
 */
public class ScheduleJobsTest {

    private static final String KEY = "com.belvozo.jira.exporter";
    private static final String REST = "/rest/exporter/1.0";
    /**
     * Every Monday and Thursday at 08:30, read in the Madrid time zone that every test schedule
     * gets.
     */
    private static final String WEEKLY = "{\"type\":\"weekly\",\"time\":\"08:30\",\"days\":[\"MON\",\"THU\"]}";
    private static final String CSV = "{\"type\":\"csv\"}";
    /**
     * One hour in milliseconds, for backdating rows and files.
     */
    private static final long HOUR = 3600_000L;

    @ClassRule
    public static final TemporaryFolder HOME = new TemporaryFolder();

    private static StandInHost host;
    private static ScheduleManager schedules;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(ScheduleJobsTest.class.getResource("/host-data.json").toURI()), HOME.getRoot());
        schedules = host.getComponent(KEY, ScheduleManager.class);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * The same sendTo goes to the schedule and to its export. Every export covers project SAM by
     * key, with all issues selected and none excluded.
     */
    private static Schedule schedule(String name, String frequency, String sendTo, String format) {
        Schedule schedule = new Schedule();
        schedule.setName(name);
        schedule.setFrequency(frequency);
        schedule.setTimeZone("Europe/Madrid");
        schedule.setSendTo(sendTo);
        schedule.setExport(new ExportData("project = SAM ORDER BY key", null, "default", format, "{\"data\":[]}", sendTo, true, new String[0]));
        return schedule;
    }

    /** Creates a schedule owned by the current user; answers its id. */
    private static int create(String name, String frequency, String sendTo, String format) throws Exception {
        // set answers false when it refuses a schedule, for example over the limit. It does not
        // give the new id, so the schedule is found again by its name.
        assertTrue(schedules.set(schedule(name, frequency, sendTo, format)));
        return listed(name).getId();
    }

    private static Schedule listed(String name) {
        // Reads the first 1000 schedules visible to the current user. An unlisted name makes get
        // throw, so names must be unique across the class.
        return schedules.get(0, 1000).stream().filter(s -> name.equals(s.getName())).findFirst().get();
    }

    /** The run history, newest first. */
    @SuppressWarnings("unchecked")
    private static List<ScheduleRun> runs(int scheduleId) {
        // The run log is a map; "lastLogs" holds the run list, and "lastSent" the time of the last
        // sent run.
        return (List<ScheduleRun>) schedules.getRunLog(scheduleId).get("lastLogs");
    }

    /** Runs the Jira service of this class registered at start now, with no user, as the host's scheduler does. */
    private static void runService(Class<?> type) {
        // The current user is cleared as under the real scheduler, so callers set it again before
        // calling the manager.
        host.setCurrentUser(null);
        Services services = host.getHostComponent(Services.class);
        // Picks the registered service whose class name matches; an unregistered class makes get
        // throw.
        services.runNow(services.getServices().stream().filter(s -> s.getServiceClass().equals(type.getName())).findFirst().get().getId());
    }

    /** Queues a run and exports it as ScheduleConsumer does past its licence gate; answers the run once notified. */
    private static ScheduleRun exportScheduled(int scheduleId) throws Exception {
        // The run is queued through the manager first, so a history row exists to export.
        assertEquals(ScheduleRunStatus.SUCCESS, schedules.run(scheduleId));
        // Reloads the newest run through the history service, so it carries the schedule read from
        // its row.
        ScheduleRun run = host.getComponent(KEY, ScheduleHistoryService.class).get(runs(scheduleId).get(0).getId());
        // The permit is taken before registerStart and released by the callback when the export
        // ends, keeping the pool balanced for the permit checks in other tests.
        schedules.getSemaphore().acquire();
        host.getComponent(KEY, QueueHandler.class).registerStart(run);
        host.getComponent(KEY, ExportManager.class).exportScheduled(run, schedules.getSemaphore()::release);
        // Waits up to 300 passes of 100 ms for the run to be marked notified.
        for (int i = 0; i < 300 && !runs(scheduleId).get(0).getNotified(); i++) {
            Thread.sleep(100);
        }
        return runs(scheduleId).get(0);
    }

    private static List<Email> mails(String scheduleName) {
        // Each queued mail item is a SingleMailQueueItem; mails are kept only when their subject
        // contains the schedule name.
        return host.getHostComponent(Mail.class).getItems().stream().map(item -> ((SingleMailQueueItem) item).getEmail())
                .filter(mail -> mail.getSubject().contains(scheduleName)).collect(Collectors.toList());
    }

    @Test
    public void createListCountDeleteRunHistoryAndLimit() throws Exception {
        host.setCurrentUser("admin");
        // The baseline comes from the same count call, so schedules left by other tests do not
        // matter.
        int active = schedules.getCount(true, false);
        int weekly = create("Weekly export", WEEKLY, "user", CSV);
        int daily = create("Daily export", "{\"type\":\"daily\",\"time\":\"07:00\"}", "", CSV);
        assertEquals(active + 2, schedules.getCount(true, false));
        Schedule listed = listed("Weekly export");
        // The hour stays "08", as written in the frequency.
        assertEquals("0 30 08 * * MON,THU", listed.getCron());
        assertEquals("Administrator", listed.getAccountName());
        // A recipient key resolves to that user's address; an empty sendTo resolves to the owner,
        // admin.
        assertEquals("user@example.com", listed.getUsersSendTo().get(0).getEmailAddress());
        assertEquals("admin", listed("Daily export").getUsersSendTo().get(0).getKey());

        host.setCurrentUser("user");
        // Another user can neither delete nor read admin's schedule.
        assertFalse(schedules.delete(weekly));
        assertNull(schedules.get(weekly));
        host.setCurrentUser("admin");
        assertTrue(schedules.delete(daily));
        assertNull(schedules.get(daily));
        assertEquals(active + 1, schedules.getCount(true, false));
        // A deleted schedule can no longer run, and its run log is empty.
        assertEquals(ScheduleRunStatus.ERROR, schedules.run(daily));
        assertTrue(schedules.getRunLog(daily).isEmpty());

        assertEquals(ScheduleRunStatus.SUCCESS, schedules.run(weekly));
        // A second request while the first run is still queued answers RUNNING and queues nothing,
        // so one run remains.
        assertEquals(ScheduleRunStatus.RUNNING, schedules.run(weekly));
        List<ScheduleRun> runs = runs(weekly);
        assertEquals(1, runs.size());
        assertNotNull(runs.get(0).getQueued());
        // Queued but not started, because no consumer has run yet.
        assertNull(runs.get(0).getStart());
        assertNull(schedules.getRunLog(weekly).get("lastSent"));

        Long limit = host.getComponent(KEY, ConfigurationService.class).getSchedulesLimit();
        // A fresh install sets the limit to 30.
        assertEquals(Long.valueOf(30), limit);
        List<Integer> fillers = new ArrayList<>();
        // Fills the active count up to the limit, so the next schedule is refused. The fillers are
        // then deleted so later tests can still create schedules.
        while (schedules.getCount(true, false) < limit) {
            fillers.add(create("Filler " + fillers.size(), WEEKLY, "", CSV));
        }
        assertFalse(schedules.set(schedule("Over the limit", WEEKLY, "", CSV)));
        for (int id : fillers) {
            assertTrue(schedules.delete(id));
        }
    }

    @Test
    public void providerQueuesDueSchedulesOnceAndTimesOutStuckRuns() throws Exception {
        host.setCurrentUser("manager");
        // Hourly at a quarter past.
        int due = create("Due", "{\"type\":\"hourly\",\"time\":\"00:15\"}", "", CSV);
        int notDue = create("Not due", WEEKLY, "", CSV);
        AOSchedule row = host.getActiveObjects(KEY).get(AOSchedule.class, due);
        // Moving the creation time two hours back puts at least one quarter-past after creation,
        // while "Not due" keeps its fresh creation time.
        row.setCreated(new Date(System.currentTimeMillis() - 2 * HOUR));
        row.save();
        runService(ScheduleProvider.class);
        // A second provider pass must not queue the same schedule again.
        runService(ScheduleProvider.class);
        // runService cleared the user, and the run log is read as the owner.
        host.setCurrentUser("manager");
        assertEquals(1, runs(due).size());
        assertNull(runs(due).get(0).getStart());
        assertTrue(runs(notDue).isEmpty());

        // the run starts holding a permit and hangs for 13 hours
        Semaphore semaphore = schedules.getSemaphore();
        // Taken as the consumer would before starting a run; the later permit check shows this
        // permit coming back.
        semaphore.acquire();
        ScheduleRun stuck = host.getComponent(KEY, ScheduleHistoryService.class).get(runs(due).get(0).getId());
        host.getComponent(KEY, QueueHandler.class).registerStart(stuck);
        AOScheduleHistory history = host.getActiveObjects(KEY).get(AOScheduleHistory.class, stuck.getId());
        // The start is set 13 hours back, so the next provider pass treats the run as stuck.
        history.setStart(new Date(System.currentTimeMillis() - 13 * HOUR));
        history.save();
        // This pass marks the stuck run TIMEOUT_ERROR and queues a new run, which becomes the
        // newest and is not yet started.
        runService(ScheduleProvider.class);
        host.setCurrentUser("manager");
        List<ScheduleRun> runs = runs(due);
        assertEquals("TIMEOUT_ERROR", runs.get(1).getDetails());
        assertEquals(2, runs.size());
        assertNull(runs.get(0).getStart());
        assertEquals(3, semaphore.availablePermits());
    }

    @Test
    public void consumerRefusesEachRunWhileUnlicensedAndRetiresTheScheduleAfter49Failures() throws Exception {
        host.setCurrentUser("manager");
        int id = create("Unlicensed", WEEKLY, "", CSV);
        // Each pass queues a run and lets the consumer refuse it on the unlicensed host. The
        // schedule stays active through failure 48 and turns inactive on failure 49.
        for (int failure = 1; failure <= 49; failure++) {
            host.setCurrentUser("manager");
            assertEquals(ScheduleRunStatus.SUCCESS, schedules.run(id));
            runService(ScheduleConsumer.class);
            host.setCurrentUser("manager");
            ScheduleRun run = runs(id).get(0);
            assertNotNull(run.getStart());
            assertEquals("LICENSE_UNLICENSED_ERROR", run.getDetails());
            assertFalse(run.getExported());
            assertEquals(failure < 49, schedules.get(id).getActive());
        }
        // An inactive schedule cannot be run.
        assertEquals(ScheduleRunStatus.ERROR, schedules.run(id));
        // Refused runs hold no permit afterwards.
        assertEquals(3, schedules.getSemaphore().availablePermits());
    }

    @Test
    public void exportBehindTheGateMailsTheRecipientsAndResolvesTheFileForThemOnly() throws Exception {
        // Sets a sender address, which mail sending needs.
        host.getHostComponent(ApplicationProperties.class).setString("standin.mail.from", "jira@example.com");
        host.setCurrentUser("admin");
        int good = create("Good", WEEKLY, "user,manager", CSV);
        // The export of this format fails, and the run keeps the EXPORT_ERROR code.
        int bad = create("Bad", WEEKLY, "", "{\"type\":\"csv\",\"option\":\"\"}");
        ScheduleRun ok = exportScheduled(good);
        ScheduleRun failed = exportScheduled(bad);

        assertTrue(ok.getExported() && ok.getNotified());
        assertNull(ok.getDetails());
        // The file name holds the owner, a timestamp and the 32-hex-digit key from
        // StringUtils.getUuid.
        assertTrue(ok.getFileName(), ok.getFileName().matches("export-admin-[0-9_-]+-[0-9a-f]{32}\\.csv"));
        // Scheduled files are stored under the plugin's folder in the home.
        assertTrue(new File(HOME.getRoot(), KEY + "/scheduled/" + ok.getFileName()).isFile());
        // The time of the last sent run equals the end of this run.
        assertEquals(ok.getEnd(), schedules.getRunLog(good).get("lastSent"));
        assertNotNull(schedules.get(good).getLastRun());
        assertFalse(failed.getExported());
        assertEquals("EXPORT_ERROR", failed.getDetails());

        List<Email> mails = mails("Good");
        // One mail goes to each recipient, in sendTo order.
        assertEquals(Arrays.asList("user@example.com", "manager@example.com"), mails.stream().map(Email::getTo).collect(Collectors.toList()));
        assertEquals("jira@example.com", mails.get(0).getFrom());
        assertEquals("Scheduled export Good is ready", mails.get(0).getSubject());
        // The link goes through login to the scheduled-export page for this run's id.
        String link = host.getBaseUrl() + "/login.jsp?os_destination=/secure/ExporterScheduledAction.jspa?id=" + ok.getId();
        assertTrue(mails.get(0).getBody(), mails.get(0).getBody().contains(link));
        mails = mails("Bad");
        assertEquals(1, mails.size());
        // A failed run mails only the owner, with a search link for the schedule's JQL.
        assertEquals("admin@example.com", mails.get(0).getTo());
        assertTrue(mails.get(0).getBody(), mails.get(0).getBody().contains(host.getBaseUrl() + "/issues/?jql=project = SAM ORDER BY key"));

        HostClient client = new HostClient(host);
        // Resolving the run's file as a recipient gives its download URL.
        HostClient.Response resolved = client.get("user", REST + "/exporterfile/scheduled/" + ok.getId());
        assertEquals(200, resolved.status);
        assertEquals(host.getBaseUrl() + "/exporterfile/download/scheduled/" + ok.getFileName(), resolved.body());
        // The owner is not among the recipients, so resolving is refused.
        assertEquals(403, client.get("admin", REST + "/exporterfile/scheduled/" + ok.getId()).status);
        // the download suggests the name without its unique part
        String suggested = client.get("user", "/exporterfile/download/scheduled/" + ok.getFileName()).header("Content-Disposition");
        // The suggested name drops the unique "-<uuid>" part and keeps owner, date and time.
        assertTrue(suggested, suggested.matches("filename=\"export-admin-\\d{4}_\\d\\d_\\d\\d-\\d\\d_\\d\\d\\.csv\""));
    }

    @Test
    public void theScheduleNameIsEscapedInTheMailBody() throws Exception {
        host.getHostComponent(ApplicationProperties.class).setString("standin.mail.from", "jira@example.com");
        host.setCurrentUser("admin");
        exportScheduled(create("R&D <weekly>", WEEKLY, "user", CSV));
        String body = mails("R&D <weekly>").get(0).getBody();
        // The ampersand and the angle brackets of the name are HTML-escaped in the body.
        assertTrue(body, body.contains("<b>R&amp;D &lt;weekly&gt;</b>"));
    }

    /**
     * Creates an empty file under the plugin's folder and sets its modification time back by the
     * given age.
     */
    private static File exportFile(String path, long ageMillis) throws Exception {
        File file = new File(HOME.getRoot(), KEY + "/" + path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(System.currentTimeMillis() - ageMillis));
        return file;
    }

    @Test
    public void cleanServiceDeletesExpiredExportFilesAndKeepsTheRest() throws Exception {
        // Two hours old: deleted.
        File expired = exportFile("ondemand/export-expired.csv", 2 * HOUR);
        // Half an hour old: kept.
        File fresh = exportFile("ondemand/export-fresh.csv", HOUR / 2);
        // Two hours old but not named export-: kept.
        File other = exportFile("ondemand/report.csv", 2 * HOUR);
        // Scheduled files are kept longer: 25 hours old is deleted, while 2 hours old is kept.
        File dayOld = exportFile("scheduled/export-day-old.csv", 25 * HOUR);
        File hoursOld = exportFile("scheduled/export-hours-old.csv", 2 * HOUR);
        runService(CleanService.class);
        assertFalse(expired.exists() || dayOld.exists());
        assertTrue(fresh.exists() && other.exists() && hoursOld.exists());
    }
}
