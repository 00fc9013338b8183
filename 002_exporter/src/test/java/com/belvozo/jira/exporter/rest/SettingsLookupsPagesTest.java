package com.belvozo.jira.exporter.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.export.ExportManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.locale.LocaleService;
import com.belvozo.jira.exporter.service.permission.GlobalPermissionService;
import com.belvozo.jira.exporter.service.query.QueryService;
import com.belvozo.jira.exporter.webwork.ExporterDashboardAction;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.data.HostData;
import standin.host.HostClient;
import standin.host.StandInHost;

/**
 * On an empty database: settings, visibility and analytics, licence, filter and link lookups, other
 * plugins' fields (lookups and export columns), pages, and the schema the upgrade tasks leave.
 */
public class SettingsLookupsPagesTest {

    private static final String KEY = "com.belvozo.jira.exporter";
    private static final String REST = "/rest/exporter/1.0";
    /**
     * One mapper shared by all tests for building and reading JSON.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @ClassRule
    public static final TemporaryFolder HOME = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(SettingsLookupsPagesTest.class.getResource("/host-data.json").toURI()), HOME.getRoot());
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    private static HostClient.Response get(String user, String path) throws Exception {
        // Page paths starting with /secure are requested as given; every other path gets the REST
        // prefix.
        return client.get(user, path.startsWith("/secure") ? path : REST + path);
    }

    private static String body(String user, String path) throws Exception {
        HostClient.Response response = get(user, path);
        // The failure message carries the path and the whole response.
        assertEquals(path + ": " + response, 200, response.status);
        return response.body();
    }

    private static void post(String path, String body) throws Exception {
        assertEquals(200, client.json("POST", "admin", REST + path, body).status);
    }

    /** Runs an Excel export of all columns past the licence gate, as ExportRest would; answers its rows' cell texts. */
    private static List<List<String>> export(String jql) throws Exception {
        // The JSON is built by string joining, so the JQL must not contain a double quote. Format
        // and content are left empty, and the export covers all columns as admin.
        ExportData data = JSON.readValue("{\"jql\":\"" + jql + "\",\"columnType\":\"all\",\"format\":\"\",\"content\":\"\","
                + "\"userName\":\"admin\",\"all\":true,\"unselected\":[],\"total\":10}", ExportData.class);
        data.updateTotal();
        // The status key is created from the format type and total, then set on the data so the
        // export reports progress under it.
        String key = host.getComponent(KEY, ExportStatusManager.class).create(data.getFormatType(), data.getTotal());
        data.setExportStatusKey(key);
        host.setCurrentUser("admin");
        // The export is started and then polled through the status resource, up to 600 passes of
        // 100 ms.
        host.getComponent(KEY, ExportManager.class).export(data);
        for (int i = 0; i < 600; i++) {
            JsonNode status = JSON.readTree(body("admin", "/export/status/" + key));
            if (status.get("progress").asInt() == 100) {
                // At progress 100, "result" is the file name under the ondemand folder.
                File file = new File(HOME.getRoot(), KEY + "/ondemand/" + status.get("result").asText());
                List<List<String>> rows = new ArrayList<>();
                try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
                    // Cells are read from the "Exporter" sheet as display text through
                    // DataFormatter, so numbers and dates come back as they would show.
                    for (Row row : workbook.getSheet("Exporter")) {
                        List<String> cells = new ArrayList<>();
                        row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
                        rows.add(cells);
                    }
                }
                return rows;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("export not done: " + jql);
    }

    /** The cells of a row by column name (header row 0). */
    private static Map<String, String> values(List<List<String>> rows, int row) {
        Map<String, String> values = new LinkedHashMap<>();
        for (int c = 0; c < rows.get(0).size(); c++) {
            // A row shorter than the header gets "" for the missing trailing columns.
            values.put(rows.get(0).get(c), c < rows.get(row).size() ? rows.get(row).get(c) : "");
        }
        return values;
    }

    @Test
    public void settingsIssueLimitColumnsMailTimeZonesAndSchedulesLimit() throws Exception {
        // Nothing is stored yet, so the value is empty.
        assertEquals("", body("admin", "/config/issuelimit"));
        post("/config/issuelimit", "2");
        assertEquals("2", body("admin", "/config/issuelimit"));
        // The limit of 2 cuts the export to 6 rows, against 8 once the limit is reset.
        assertEquals(6, export("project = SAM ORDER BY key").size());
        // Posting null stores a limit that reads back as "0".
        post("/config/issuelimit", "null");
        assertEquals("0", body("admin", "/config/issuelimit"));
        // An anonymous post gets 401 and leaves the stored value as it was.
        assertEquals("anonymous", 401, client.json("POST", null, REST + "/config/issuelimit", "5").status);
        assertEquals("0", body("admin", "/config/issuelimit"));
        assertEquals(8, export("project = SAM ORDER BY key").size());

        // Ids of the default columns, in their order.
        assertEquals("[\"issuetype\",\"issuekey\",\"summary\",\"assignee\",\"status\",\"created\",\"updated\"]",
                JSON.writeValueAsString(JSON.readTree(body("user", "/config/defaultcolumns")).findValuesAsText("id")));
        assertEquals("Key", JSON.readTree(body("user", "/config/defaultcolumns")).get(1).get("name").asText());

        ApplicationProperties properties = host.getHostComponent(ApplicationProperties.class);
        properties.setString("standin.mail.from", null);
        // The SMTP check answers 404 with no sender address, and again while sending is disabled.
        assertEquals("no SMTP server", 404, get("admin", "/config/smtp").status);
        properties.setString("standin.mail.from", "jira@example.com");
        assertEquals(200, get("admin", "/config/smtp").status);
        properties.setString("jira.mail.send.disabled", "true");
        assertEquals(404, get("admin", "/config/smtp").status);
        // Re-enables sending, so later tests can send mail.
        properties.setString("jira.mail.send.disabled", null);

        JsonNode zones = JSON.readTree(body("user", "/config/timezones"));
        // Checks for more than 400 zones, including Europe/Madrid and UTC.
        assertTrue(zones.size() > 400 && zones.toString().contains("\"Europe/Madrid\"") && zones.toString().contains("\"UTC\""));

        assertEquals("set on enable", Long.valueOf(30), host.getComponent(KEY, ConfigurationService.class).getSchedulesLimit());
    }

    @Test
    public void visibilityLicenceAndAnalytics() throws Exception {
        host.setCurrentUser("user");
        GlobalPermissionService visibility = host.getComponent(KEY, GlobalPermissionService.class);
        // The user holds the visibility permission through the jira-users group.
        assertTrue("granted to jira-users by upgrade task 3", visibility.hasUserExporterVisibilityPermission());
        // The execution permission and the licence both read false on this host.
        assertEquals("false", body("user", "/permissions/execution"));
        assertEquals("false", body("admin", "/license/isLicense"));

        assertEquals("true", body("admin", "/analytics/permission"));
        // The analytics setting is global: a change made by admin reads back the same for user.
        post("/analytics/permission", "false");
        assertEquals("false", body("user", "/analytics/permission"));
        JsonNode common = JSON.readTree(body("admin", "/analytics/common"));
        // jiraAdmin is true for admin and false for user.
        assertEquals("true 7.13.0 UNLICENSED", common.get("jiraAdmin") + " " + common.get("jiraVersion").asText() + " "
                + common.get("appLicense").asText());
        assertEquals("false", JSON.readTree(body("user", "/analytics/common")).get("jiraAdmin").toString());
    }

    @Test
    public void filterAndLinkLookups() throws Exception {
        assertEquals("{\"name\":\"Sample bugs\",\"jql\":\"project = SAM AND issuetype = Bug\"}", body("admin", "/filter/data/10001"));
        assertEquals("My open issues", JSON.readTree(body("admin", "/filter/data/10000")).get("name").asText());
        // A private filter of another user and an unknown filter id both give 500; a non-numeric
        // id gives 404.
        assertEquals("a private filter of another user", 500, get("user", "/filter/data/10000").status);
        assertEquals(500, get("admin", "/filter/data/99999").status);
        assertEquals(404, get("admin", "/filter/data/abc").status);

        assertEquals("[]", body("user", "/links/issue/HR-1"));
        // Adds a link from SAM-1 to HR-1 to the host data at runtime.
        HostData.Link hidden = new HostData.Link();
        hidden.id = 19999L;
        hidden.source = "SAM-1";
        hidden.destination = "HR-1";
        hidden.type = 10000L;
        host.getHostComponent(HostData.class).links.add(hidden);
        // Admin can browse HR, so the new link shows.
        assertTrue(body("admin", "/links/issue/SAM-1").contains("HR-1"));
        // HR is not browsable by user
        assertEquals("[\"SAM-4\",\"SUP-1\"]", body("user", "/links/issue/SAM-1"));
        HostClient.Response unknown = get("user", "/links/issue/NOPE-9");
        // An unknown issue gives 500, and the body mentions the issue.
        assertEquals(500, unknown.status);
        assertTrue(unknown.body(), unknown.body().contains("issue"));
    }

    @Test
    public void otherPluginsFieldsInLookupsAndExports() throws Exception {
        assertEquals("textarea", body("user", "/integration/scriptrunner/10038/template"));
        // A field that is not scripted gives an empty template.
        assertEquals("not a scripted field", "", body("user", "/integration/scriptrunner/10001/template"));
        assertEquals(500, get("user", "/integration/scriptrunner/abc/template").status);
        assertEquals("Red, Green", body("user", "/integration/powercustomfields/option/field/customfield_10042/issue/MKT-1"));
        // An issue with no option set gives "".
        assertEquals("", body("user", "/integration/powercustomfields/option/field/customfield_10042/issue/MKT-2"));
        assertEquals("Sales", body("user", "/integration/deviniti/adsync/field/customfield_10043/issue/MKT-1"));
        assertEquals(500, get("user", "/integration/deviniti/adsync/field/customfield_10043/issue/NOPE-1").status);
        // user may not browse HR
        assertEquals(403, get("user", "/integration/powercustomfields/option/field/customfield_10042/issue/HR-1").status);
        assertEquals(403, get("user", "/integration/deviniti/adsync/field/customfield_10043/issue/HR-1").status);

        // Creates a text field and a list field through the Profields API, adds two list items and
        // sets project MKT's values for both.
        String api = "/rest/profields/api/2.0";
        String field = "{\"name\":\"%s\",\"type\":\"%s\",\"customField\":true}";
        JsonNode text = JSON.readTree(client.json("POST", "admin", api + "/fields", String.format(field, "Budget", "text")).bytes);
        JsonNode list = JSON.readTree(client.json("POST", "admin", api + "/fields", String.format(field, "Tier", "list")).bytes);
        client.json("POST", "admin", api + "/lists/" + list.get("id") + "/items", "[{\"text\":\"Gold\"},{\"text\":\"Silver\"}]");
        client.json("POST", "admin", api + "/values/projects/MKT/fields/" + text.get("id"), "{\"value\":\"Big\"}");
        client.json("POST", "admin", api + "/values/projects/MKT/fields/" + list.get("id"), "{\"value\":\"Silver\"}");

        List<List<String>> rows = export("project = MKT ORDER BY key");
        // Index 2 is read as MKT-1's row in this export and in the one below.
        Map<String, String> mkt1 = values(rows, 2);
        String[][] expected = {{"Request participants", "Plain User, Mary Manager"}, {"Organizations", "Acme Corp"},
            {"Customer Request Type", "Print request"}, {"Time to resolution", "2:00"}, {"Satisfaction", "3"},
            {"Sprint", "Sprint 1, Sprint 2"}, {"Epic Link", "Spring launch"}, {"Scripted text", "Computed text"},
            {"Scripted number", "42"}, {"Picked issues", "SAM-1: Login fails with long passwords, SUP-1: Customer cannot log in"},
            {"Feed", "Alpha, Beta"}, {"Colours", "Red, Green"},
            {"Department", "Sales"}, {"Test Type", "Manual"}, {"Test Repository Path", "Campaigns/Spring"},
            {"Test Environments", "Chrome, Firefox"}, {"Budget", "Big"}, {"Tier", "Silver"}};
        // The message shows the whole row, so a failing column can be compared with its
        // neighbours.
        for (String[] column : expected) {
            assertEquals(column[0] + " in " + mkt1, column[1], mkt1.get(column[0]));
        }

        List<String> absent = host.getHostComponent(HostData.class).absentPlugins;
        // Marking the Xray plugin absent should empty only its three columns; the finally block
        // clears the list so the other tests see every plugin.
        absent.add("com.xpandit.plugins.xray");
        try {
            mkt1 = values(export("key = MKT-1"), 2);
        } finally {
            absent.clear();
        }
        // All three empty cells joined with "|" give "||".
        assertEquals("||", mkt1.get("Test Type") + "|" + mkt1.get("Test Repository Path") + "|" + mkt1.get("Test Environments"));
        assertEquals("Sales", mkt1.get("Department"));
    }

    @Test
    public void pagesShowSettingsOrTheirLicenceGate() throws Exception {
        String config = body("admin", "/secure/ExporterConfigAction.jspa");
        // The page's data attributes match the values the REST resources answer.
        assertTrue(config, config.contains("data-user-locale=\"en\"")
                && config.contains("data-issue-limit=\"" + body("admin", "/config/issuelimit") + "\"")
                && config.contains("data-analytics-permission=\"" + body("admin", "/analytics/permission") + "\""));
        // A non-admin cannot open the configuration page.
        assertEquals(403, get("user", "/secure/ExporterConfigAction.jspa").status);
        // On the unlicensed host, both pages show the licence error to the user.
        for (String page : new String[] {"/secure/ExporterDashboardAction.jspa", "/secure/ExporterScheduledAction.jspa?id=1"}) {
            String view = body("user", page);
            assertTrue(view, view.contains("id=\"exporter-license-error\"") && view.contains("no valid licence"));
        }
    }

    @Test
    public void dashboardBehindTheGateCountsTheIssuesOfTheJqlInTheUsersLanguage() throws Exception {
        HostData.User manager = host.getHostComponent(HostData.class).user("manager");
        // Gives manager a Spanish locale; the finally block removes it again.
        manager.locale = "es_ES";
        host.setCurrentUser("manager");
        // Built by hand from the plugin's components, so the parameter step can be called without
        // doExecute and its licence check.
        ExporterDashboardAction dashboard = new ExporterDashboardAction(host.getComponent(KEY, SearchService.class),
                host.getComponent(KEY, JiraAuthenticationContext.class), host.getComponent(KEY, QueryService.class),
                host.getComponent(KEY, LocaleService.class), host.getComponent(KEY, PluginLicenseService.class),
                host.getComponent(KEY, JiraLicenseManager.class), host.getComponent(KEY, GlobalPermissionService.class));
        // the part of doExecute past the licence check
        Method parameters = ExporterDashboardAction.class.getDeclaredMethod("setDashboardParameters", ApplicationUser.class);
        // setDashboardParameters is private.
        parameters.setAccessible(true);
        try {
            for (String[] query : new String[][] {{"jql=project%20%3D%20MKT", "2"}, {"jql=project%20%3D%20SUP", "4"}}) {
                // The proxy request answers only getQueryString, with the query under test; every
                // other method answers null.
                dashboard.setHttpRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getQueryString") ? query[0] : null));
                parameters.invoke(dashboard, host.getHostComponent(JiraAuthenticationContext.class).getLoggedInUser());
                // The JQL taken from the query string counts 2 issues for MKT and 4 for SUP.
                assertEquals(query[0], Long.valueOf(query[1]), dashboard.getTotalIssues());
            }
            // The es_ES locale gives "es".
            assertEquals("es", dashboard.getUserLocaleWithHtml());
        } finally {
            manager.locale = null;
        }
    }

    @Test
    public void emptyDatabaseGetsTheFourTablesAtModelVersion3() throws Exception {
        assertEquals("3", host.getActiveObjects(KEY).getModelVersion().toString());
        TreeSet<String> tables = new TreeSet<>();
        // Lists every table whose name starts with AO_E0C2A7_.
        try (Connection connection = host.getHostComponent(DataSource.class).getConnection();
             ResultSet rs = connection.getMetaData().getTables(null, null, "AO_E0C2A7_%", null)) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        }
        // The TreeSet sorts the names, so the comparison does not depend on the order the metadata
        // returns.
        assertEquals("[AO_E0C2A7_AOCONFIGURATION, AO_E0C2A7_AOPERMISSION, AO_E0C2A7_AOSCHEDULE, AO_E0C2A7_AOSCHEDULE_HISTORY]",
                tables.toString());
    }
}
