package com.belvozo.jira.exporter.ao.upgrade;

import static org.junit.Assert.assertEquals;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.exporter.ao.configuration.AOConfiguration;
import com.belvozo.jira.exporter.ao.permission.AOPermission;
import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.ao.schedulehistory.AOScheduleHistory;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ao.EntityManagerActiveObjects;
import standin.data.HostData;
import standin.host.StandInHost;

/**
 * The upgrade tasks on a database an Exporter at model version 1 left: tasks 2 and 3 copy each schedule's time zone into its
 * 20 newest runs and grant the visibility permission to the application role groups; a stored schedules limit stays.
 */
public class OlderDatabaseUpgradeTest {

    /**
     * Plugin key under which the host exposes this plugin's ActiveObjects and components.
     */
    private static final String KEY = "com.belvozo.jira.exporter";

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;

    /** Exporter 3.9: a schedule in Madrid with 21 runs, one in Tokyo with one run, none with a time zone; a schedules limit of 12. */
    private static final class Exporter39 implements ActiveObjectsUpgradeTask {

        @Override
        public ModelVersion getModelVersion() {
            // Version 1 leaves the plugin's tasks for versions 2 and 3 to run when the host
            // starts.
            return ModelVersion.valueOf("1");
        }

        @Override
        public void upgrade(ModelVersion currentVersion, ActiveObjects ao) {
            // The tables of all four entities must exist before any row is inserted.
            ao.migrate(AOConfiguration.class, AOPermission.class, AOSchedule.class, AOScheduleHistory.class);
            // Set to 12 rather than the 30 a fresh install gets, so the test can show the stored
            // value survives.
            ao.create(AOConfiguration.class, new DBParam("KEY", "exporter-schedules-limit"), new DBParam("VALUE", "12"));
            schedule(ao, "Europe/Madrid", 21);
            schedule(ao, "Asia/Tokyo", 1);
        }

        private static void schedule(ActiveObjects ao, String timeZone, int runs) {
            // The time zone is set only on the schedule row, and the name repeats it so the two
            // schedules can be told apart.
            AOSchedule schedule = ao.create(AOSchedule.class, new DBParam("NAME", timeZone), new DBParam("USER_KEY", "admin"),
                    new DBParam("FREQUENCY", "{}"), new DBParam("CRON", "0 0 8 * * ?"), new DBParam("COLUMN_TYPE", "default"),
                    new DBParam("FORMAT", "{\"type\":\"excel\"}"), new DBParam("CONTENT", "{}"), new DBParam("SELECTION", "{}"),
                    new DBParam("CREATED", new Date()), new DBParam("TIME_ZONE", timeZone), new DBParam("JQL", "project = SAM"));
            for (int i = 0; i < runs; i++) {
                // Runs are queued one minute apart from the epoch, so their IDs and queue times
                // share one order: the Madrid runs take positions 0 to 20 and the Tokyo run
                // position 21.
                ao.create(AOScheduleHistory.class, new DBParam("SCHEDULE_ID", schedule.getID()), new DBParam("QUEUED", new Date(i * 60000L)));
            }
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        File home = FOLDER.newFolder("home");
        // The database file sits under the home the host opens next; "E0C2A7" is the table prefix
        // seen in the AO_E0C2A7_ table names.
        new EntityManagerActiveObjects("jdbc:h2:file:" + new File(home, "database/jiradb").getPath(), "sa", "", "E0C2A7")
                .upgrade(Collections.singletonList(new Exporter39()));
        // The host opens the database just written, finds model version 1 and applies the newer
        // tasks.
        host = StandInHost.start(new File(OlderDatabaseUpgradeTest.class.getResource("/host-data.json").toURI()), home);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void tasks2And3MoveTheTimeZonesAndGrantTheVisibility() throws Exception {
        ActiveObjects ao = host.getActiveObjects(KEY);
        // Version 3 shows that both newer tasks have run.
        assertEquals("3", host.getActiveObjects(KEY).getModelVersion().toString());
        List<String> granted = host.getHostComponent(HostData.class).globalPermissions.get("EXPORTER_VISIBILITY");
        List<String> zones = new ArrayList<>();
        // Up to 100 passes, 100 ms apart.
        for (int i = 0; i < 100; i++) {
            zones.clear();
            for (AOScheduleHistory run : ao.find(AOScheduleHistory.class, Query.select().order("ID"))) {
                zones.add(run.getTimeZone());
            }
            // Position 1 is the oldest of the twenty newest Madrid runs, and position 21 is the
            // only Tokyo run.
            if (zones.get(21) != null && zones.get(1) != null && !granted.isEmpty()) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(Collections.nCopies(20, "Europe/Madrid"), zones.subList(1, 21));
        // The oldest Madrid run, queued at minute 0, falls outside the twenty newest and keeps no
        // time zone.
        assertEquals("oldest Madrid run and the Tokyo run", "[null, Asia/Tokyo]", "[" + zones.get(0) + ", " + zones.get(21) + "]");
        // Only the jira-users group from the host data receives the visibility permission.
        assertEquals(Collections.singletonList("jira-users"), granted);
        // The stored 12 is kept rather than replaced by the default of 30.
        assertEquals(Long.valueOf(12), host.getComponent(KEY, ConfigurationService.class).getSchedulesLimit());
    }
}
