/*
 * Exercises the plugin's gadget REST resources, Excel export servlet, action pages, web
 * conditions, i18n transformer and project panel, all against one host started once for the class.
 * Some checks go over HTTP through the client, and others call module instances that the host
 * hands back. start() adds a text field whose name has non-ASCII characters and gives SAM a value
 * full of HTML-special characters. It then limits plugin administration to the admin user. Several
 * tests read that shared field and value, so its escaping shows up in gadget cells, export rows
 * and column headers.
 */
package com.belvozo.jira.profields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.plugin.servlet.DownloadableResource;
import com.atlassian.plugin.web.Condition;
import com.atlassian.plugin.web.ContextProvider;
import com.atlassian.plugin.webresource.transformer.WebResourceTransformer;
import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.StandInHost;

/**
 * Gadgets (summary table, validations, timesheet), the Excel export of projects, the admin pages and the
 * project navigator, the web conditions, the i18n transformer and the project panel.
 */
public class GadgetsExportPagesTest {

    /**
     * Plugin key used with host.getModule, where the module key may carry a "#part" suffix to
     * reach a nested condition or context provider.
     */
    private static final String PLUGIN = "com.belvozo.jira.profields";
    /**
     * Base path prefixed to every gadget resource request.
     */
    private static final String GADGET = "/rest/profields/gadget/1.0";

    /**
     * Gives the host a fresh home directory, which JUnit deletes after the class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Host, client and textField are set once in start() and shared by every test.
     */
    private static StandInHost host;
    private static HostClient client;
    /**
     * Id of the text field created in start(), used in "field_<id>" column parameters and in
     * export columns.
     */
    private static int textField;

    @BeforeClass
    public static void start() throws Exception {
        // The host's seed data is read from the test classpath, so it must be on it.
        host = StandInHost.start(new File(GadgetsExportPagesTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        client = new HostClient(host);
        // The name mixes an accented letter and a currency sign, so the export test can check that
        // the header stays intact in UTF-8.
        textField = json(client.json("POST", "admin", "/rest/profields/api/2.0/fields", "{\"name\":\"Área €\",\"type\":\"text\"}")).get("id").getIntValue();
        // The value holds &, < and >, so gadget and export output must show it HTML-escaped.
        assertEquals(200, client.json("POST", "admin", "/rest/profields/api/2.0/values/projects/SAM/fields/" + textField, "{\"value\":\"R&D <1>\"}").status);
        // Profields administration for admin alone, instead of for everybody
        assertEquals(200, client.json("POST", "admin", "/rest/profields/api/2.0/permissions/users/admin", null).status);
        assertEquals(200, client.json("POST", "admin", "/rest/profields/api/2.0/permissions/all/false", null).status);
    }

    @AfterClass
    public static void stop() {
        // host stays null if start() failed before assigning it, and this check keeps a
        // NullPointerException from hiding that failure.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void summaryGadgetSearchesAndSortsTheTable() throws Exception {
        // An empty pql matches every project, which gives a total of 4.
        JsonNode search = json(client.get("admin", GADGET + "/gadgets/search?pql=&columns=field_-1,field_" + textField));
        assertEquals(4, search.get("total").getIntValue());
        // Index 2 relies on SAM being the third project in the result order.
        JsonNode sam = search.get("_embedded").get("projects").get(2);
        assertEquals("SAM", sam.get("key").getTextValue());
        // fields follows the order of the columns parameter, so index 1 is the text field; its
        // value is nested one level deeper under "value".
        assertEquals("R&D <1>", sam.get("fields").get(1).get("value").get("value").getTextValue());

        // Sorting by column -2 descending gives the key order traced below; rows are read through
        // the first cell, which is column -1.
        JsonNode table = json(client.get("admin", GADGET + "/gadgets/tables?pql=&columns=field_-1,field_-2&sortColumn=-2&sortDirection=DESC&page=1"));
        assertEquals("DESC", table.get("sortDirection").getTextValue());
        StringBuilder keys = new StringBuilder();
        table.get("rows").forEach(row -> keys.append(row.get("cells").get(0).get("value").getTextValue()).append(' '));
        assertEquals("SUP SAM MKT HR ", keys.toString());
        // The cell for column -2 links to the project's browse page with the plugin's panel tab
        // selected.
        assertTrue(table.get("rows").get(0).get("cells").get(1).get("source").get("formattedValue").getTextValue()
                .contains("/browse/SUP/?selectedTab=com.belvozo.jira.profields:profields_project_fields"));

        // The pql is URL-encoded because it contains spaces and '='.
        JsonNode text = json(client.get("admin", GADGET + "/gadgets/tables?pql=" + URLEncoder.encode("key = SAM", "UTF-8") + "&columns=field_-1,field_" + textField + ",field_-9"));
        // Both the value seeded in start() and the column -9 text from the host data come back
        // HTML-escaped in formattedValue.
        assertEquals("R&amp;D &lt;1&gt;", text.get("rows").get(0).get("cells").get(1).get("source").get("formattedValue").getTextValue());
        assertEquals("A &lt;b&gt;software&lt;/b&gt; project", text.get("rows").get(0).get("cells").get(2).get("source").get("formattedValue").getTextValue());

        // A column id that is not a number makes the resource answer with an error flag in its
        // JSON.
        JsonNode error = json(client.get("admin", GADGET + "/gadgets/tables?columns=field_abc"));
        assertTrue(error.get("error").getBooleanValue());
    }

    @Test
    public void fieldAndFilterChoicesAreValidated() throws Exception {
        // The filter source without pqlPickerData, plus field -999, gives two errors, listed
        // pqlPickerData first and selectedField second.
        HostClient.Response noFilter = client.get("admin", GADGET + "/onefield/validate?pqlPickerSource=filter&selectedField=-999");
        assertEquals(400, noFilter.status);
        JsonNode errors = json(noFilter).get("errors");
        assertEquals("pqlPickerData", errors.get(0).get("field").getTextValue());
        assertEquals("selectedField", errors.get(1).get("field").getTextValue());
        // With the pql source no pqlPickerData is needed, so only the field is validated.
        assertEquals(200, client.get("admin", GADGET + "/onefield/validate?pqlPickerSource=pql&selectedField=3").status);

        // With the filter data and the first field given, the missing second field is the only
        // error.
        HostClient.Response second = client.get("admin", GADGET + "/twofields/validate?pqlPickerSource=filter&pqlPickerData=10001&selectedField1=3");
        assertEquals(400, second.status);
        assertEquals(1, json(second).get("errors").size());
        assertEquals("selectedField2", json(second).get("errors").get(0).get("field").getTextValue());
        // Two fields but no picker source is still rejected.
        assertEquals(400, client.get("admin", GADGET + "/twofields/validate?selectedField1=1&selectedField2=2").status);
        assertEquals(400, client.get("admin", GADGET + "/timesheet/validate?pqlPickerSource=filter").status);
        assertEquals(200, client.get("admin", GADGET + "/timesheet/validate?pqlPickerSource=filter&pqlPickerData=10001&selectedField=-1").status);
    }

    @Test
    public void timesheetSumsTheIssuesOfEachProjectThroughAFilter() throws Exception {
        // Filters come grouped as "favourite" and "owned"; the second favourite is the one used
        // below.
        JsonNode filters = json(client.get("admin", GADGET + "/common/issuefilters"));
        assertEquals("Sample bugs", filters.get("favourite").get(1).get("name").getTextValue());
        assertEquals(1, filters.get("owned").size());

        // Times are in seconds: 50400 is 14 hours of estimate across every issue, since
        // issueFilter=-1 applies no filter.
        JsonNode all = json(client.get("admin", GADGET + "/timesheet?pql=&field=-1&issueFilter=-1&unit=h"));
        assertEquals(50400, all.get("originalEstimate").getLongValue());
        assertEquals(25200, all.get("timeSpent").getLongValue());
        // The filter id node is appended as its JSON text, which here is the number itself.
        JsonNode bugs = json(client.get("admin", GADGET + "/timesheet?pql=&unit=hours&issueFilter=" + filters.get("favourite").get(1).get("id")));
        assertEquals(14400, bugs.get("originalEstimate").getLongValue());
        // 14400 seconds are shown as "4h".
        assertEquals("4h", bugs.get("originalEstimateStr").getTextValue());
        // Under this filter only SAM has time spent, 7200 seconds; every other project reports 0.
        for (JsonNode project : bugs.get("projectList")) {
            assertEquals("SAM".equals(project.get("project").get("key").getTextValue()) ? 7200 : 0, project.get("timeSpent").getLongValue());
        }
    }

    @Test
    public void excelExportSendsTheProjectsAsAnXlsTable() throws Exception {
        // The columns list is URL-encoded because of its comma.
        HostClient.Response excel = client.send("POST", "admin", "/plugins/servlet/profields/excel", "application/x-www-form-urlencoded",
                "name=Report&pql=&columns=" + URLEncoder.encode("-5," + textField, "UTF-8"));
        assertEquals(200, excel.status);
        // The name parameter becomes the attachment's file name.
        assertEquals("attachment; filename=Report.xls", excel.header("Content-Disposition"));
        assertTrue(excel.header("Content-Type").toLowerCase().startsWith("application/excel;charset=utf-8"));
        assertTrue(excel.header("Set-Cookie").startsWith("fileDownload=true"));
        String html = excel.body();
        // The body is an HTML table sent under an .xls name, and the field name in the header must
        // survive UTF-8 unchanged.
        assertTrue(html, html.contains("<th>Área €</th>"));
        // The SAM row ends with the text value, escaped as in the gadget table.
        assertTrue(html, html.contains("<tr><td>SAM</td><td>Sample Project</td><td>Administrator</td><td>R&amp;D &lt;1&gt;</td></tr>"));
        assertTrue(html, html.contains("secure/ProfieldsProjectNavigator.jspa"));

        // With no name and no columns the file name falls back to projects.xls, and the table has
        // five empty rows: one header row plus one row for each of the 4 projects.
        HostClient.Response noColumns = client.send("POST", "admin", "/plugins/servlet/profields/excel", "application/x-www-form-urlencoded", "pql=");
        assertEquals("attachment; filename=projects.xls", noColumns.header("Content-Disposition"));
        assertTrue(noColumns.body().contains("<table border=\"1\">\n<tr></tr>\n<tr></tr>\n<tr></tr>\n<tr></tr>\n<tr></tr>\n</table>"));
    }

    @Test
    public void pagesOpenWithTheirViewAndAdministrationNeedsAnAdmin() throws Exception {
        // Each page gets the columns parameter twice and must echo both values as a JSON string
        // array.
        for (String page : new String[] {"ProfieldsFields", "ProfieldsLayouts", "ProfieldsConnections", "ProfieldsGetStarted", "admin/ProfieldsAdministration"}) {
            HostClient.Response response = client.get("admin", "/secure/" + page + ".jspa?columns=1&columns=2");
            assertEquals(page, 200, response.status);
            assertTrue(response.body().contains("data-base-url=\"" + host.getBaseUrl() + "\" data-user-key=\"admin\""));
            assertTrue(response.body().contains("{\"columns\":[\"1\",\"2\"]}"));
        }
        assertTrue(client.get("admin", "/secure/ProfieldsProjectNavigator.jspa").body().contains("data-current-search=\"false\""));
        // The !currentSearch command of the navigator action turns data-current-search to true.
        assertTrue(client.get("admin", "/secure/ProfieldsProjectNavigator!currentSearch.jspa").body().contains("data-current-search=\"true\""));

        String adminPage = host.getBaseUrl() + "/secure/admin/ProfieldsAdministration.jspa";
        // The page outside /admin redirects both admin and a plain user to the admin path; access
        // is checked only there.
        assertEquals(adminPage, client.get("admin", "/secure/ProfieldsAdministration.jspa").header("Location"));
        assertEquals(adminPage, client.get("user", "/secure/ProfieldsAdministration.jspa").header("Location"));
        // A plain user is refused with 403, and a request with no user gets 401.
        assertEquals(403, client.get("user", "/secure/admin/ProfieldsAdministration.jspa").status);
        assertEquals(401, client.get(null, "/secure/admin/ProfieldsAdministration.jspa").status);
    }

    @Test
    public void conditionsAnswerForAdminPlainUserAndNoUser() throws Exception {
        Condition admin = (Condition) host.getModule(PLUGIN, "profields-fields-link#condition");
        Condition viewer = (Condition) host.getModule(PLUGIN, "profields_project_fields#condition");
        Map<String, Object> context = new HashMap<>();
        // The HR project is put in the context because both conditions read "project" as well as
        // "user".
        context.put("project", host.getHostComponent(com.atlassian.jira.project.ProjectManager.class).getProjectObjByKey("HR"));
        context.put("user", user("admin"));
        assertTrue(admin.shouldDisplay(context));
        assertTrue(viewer.shouldDisplay(context));
        context.put("user", user("user"));
        assertFalse(admin.shouldDisplay(context));
        assertFalse(viewer.shouldDisplay(context));
        // With no user in the context, both conditions refuse.
        context.remove("user");
        assertFalse(admin.shouldDisplay(context));
        assertFalse(viewer.shouldDisplay(context));
        // These two link conditions still display without a user.
        assertTrue(((Condition) host.getModule(PLUGIN, "profields-project-link#condition.1")).shouldDisplay(context));
        assertTrue(((Condition) host.getModule(PLUGIN, "profields-get-started-link#condition.1")).shouldDisplay(context));
    }

    @Test
    public void transformerFillsTheTextsOfItsPrefix() throws Exception {
        WebResourceTransformer transformer = (WebResourceTransformer) host.getModule(PLUGIN, "profields-js-i18n");
        // The resource streams the classpath script into whatever output it is given; read returns
        // -1 at the end, which ends the loop.
        DownloadableResource script = out -> {
            try (InputStream in = getClass().getResourceAsStream("/js/profields-i18n.js")) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Sets the current user on the host before the transformer runs.
        host.setCurrentUser("admin");
        // The config answers only the "prefix" key, so only texts under that prefix should be
        // written.
        transformer.transform(null, key -> "prefix".equals(key) ? "profields.export.excel.results" : null, "profields-i18n.js", script).streamResource(out);
        String js = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(js, js.startsWith("var ProfieldsI18n = {"));
        assertTrue(js, js.contains("\"profields.export.excel.results.all\":\"All projects\""));
        // The output must have no placeholder left and no key from outside the prefix.
        assertFalse(js, js.contains("@properties") || js.contains("default.report.name"));
    }

    @Test
    public void projectPanelGetsTheContextOfItsProject() throws Exception {
        host.setCurrentUser("admin");
        Map<String, Object> context = new HashMap<>();
        context.put("user", user("admin"));
        context.put("projectKey", "SAM");
        // The context provider derives the project data from projectKey and the user entry.
        Map<String, Object> panel = ((ContextProvider) host.getModule(PLUGIN, "profields_project_fields#context-provider")).getContextMap(context);
        assertEquals("Sample Project", panel.get("projectName"));
        // projectId comes back as a Long, so the expected value is written 10000L.
        assertEquals(10000L, panel.get("projectId"));
        assertEquals("admin", panel.get("userKey"));
        StringWriter view = new StringWriter();
        // Renders the panel's Velocity template with the map the provider returned.
        host.getHostComponent(TemplateRenderer.class).render("template/panel/project-fields.vm", panel, view);
        assertTrue(view.toString(), view.toString().contains("data-user-key=\"admin\" data-project-key=\"SAM\" data-project-id=\"10000\""));
        assertTrue(view.toString().contains("<h2>Sample Project</h2>"));
    }

    private static ApplicationUser user(String name) {
        // Looks up users by name, so "admin" and "user" must exist in the host data.
        return host.getHostComponent(UserManager.class).getUserByName(name);
    }

    private static JsonNode json(HostClient.Response response) throws Exception {
        // Parses the body with the older codehaus Jackson tree API.
        return new ObjectMapper().readTree(response.body());
    }
}
