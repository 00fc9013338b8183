/*
 * Starts one host from host-data.json in a temporary home and calls the internal REST modules and
 * the public API as admin, manager or user through a shared HostClient. The call helper asserts a
 * 200 answer and parses a JSON object; id, value and texts build on it to read field ids, project
 * values and integrity check texts. All tests share the same host, so fields, values and settings
 * made by one test remain for the others, and the roles test puts the global permission back in a
 * finally block. Some tests fetch host or plugin components directly, to check that projects are
 * gone or to write bad values into stored rows.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.HostClient;
import standin.host.StandInHost;

/**
 * The internal REST modules (/rest/profields/internal/2.0 and 1.0): bulk change, Groovy, cumulative and script
 * fields, integrity, log, analytics, user preferences and projects, project roles and the field fragment.
 */
public class InternalRestTest {

    /**
     * Public API path, used to create fields, lists and values that the internal endpoints then
     * work on.
     */
    private static final String API = "/rest/profields/api/2.0";
    private static final String INTERNAL = "/rest/profields/internal/2.0";
    /**
     * One mapper serves every parse in the class.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(InternalRestTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void bulkChangeDeletesTwoProjectsAndTheirLeftValuesShowInTheValueCheck() throws Exception {
        int field = id(call("POST", "admin", API + "/fields", "{\"name\":\"Note\",\"type\":\"text\"}"));
        // The value is posted as a bare JSON string, giving HR a value that remains after the
        // project is deleted.
        assertEquals(200, client.json("POST", "admin", API + "/values/projects/HR/fields/" + field, "\"hello\"").status);
        // options is JSON text carried inside a string, not a nested object.
        String delete = "{\"projects\":[\"HR\",\"MKT\"],\"operator\":\"delete\",\"element\":\"projects\",\"options\":\"{}\"}";
        Map<?, ?> validation = call("POST", "admin", INTERNAL + "/bulkchange/validation", delete);
        // Both the project and the general error lists must be empty for the change to be started.
        assertEquals(validation.toString(), 0, ((List<?>) validation.get("projectErrors")).size() + ((List<?>) validation.get("generalErrors")).size());

        // The change runs in the background; the returned id is used to poll its state.
        String id = (String) call("POST", "admin", INTERNAL + "/bulkchange", delete).get("id");
        Map<?, ?> monitoring = call("GET", "admin", INTERNAL + "/bulkchange/" + id, null);
        // Polls at most 100 times, 100 ms apart (about ten seconds); if DONE never comes, the
        // assertion on the result fails rather than the test hanging.
        for (int i = 0; i < 100 && !"DONE".equals(monitoring.get("status")); i++) {
            Thread.sleep(100);
            monitoring = call("GET", "admin", INTERNAL + "/bulkchange/" + id, null);
        }
        // One success entry per deleted project, so 2 for HR and MKT.
        assertEquals(monitoring.toString(), 2, ((List<?>) ((Map<?, ?>) monitoring.get("result")).get("success")).size());
        ProjectManager projects = host.getHostComponent(ProjectManager.class);
        assertNull(projects.getProjectObjByKey("HR"));
        assertNull(projects.getProjectObjByKey("MKT"));
        // The value set on HR outlives its project, so the value table check reports a row whose
        // project no longer exists.
        assertTrue(texts(INTERNAL + "/integrity/value-table").stream().anyMatch(c -> c.startsWith("The project with ID ")));
    }

    @Test
    public void bulkChangeRefusesAnEmptyBodyAnUnknownOperatorAnIdAndAPlainUser() throws Exception {
        // Empty body gives 400, unknown operator and unknown change id give 404, and a plain user
        // gives 401.
        assertEquals(400, client.json("POST", "admin", INTERNAL + "/bulkchange", "").status);
        assertEquals(404, client.json("POST", "admin", INTERNAL + "/bulkchange", "{\"projects\":[\"SAM\"],\"operator\":\"foo\"}").status);
        assertEquals(404, client.get("admin", INTERNAL + "/bulkchange/nothing").status);
        assertEquals(401, client.json("POST", "user", INTERNAL + "/bulkchange", "{\"projects\":[\"SAM\"],\"operator\":\"delete\"}").status);
    }

    @Test
    public void groovyRunsInlineScriptsAndScriptFieldsGiveTheirResult() throws Exception {
        // The script joins the project name with 1 + 2, so "Sample Project" becomes "Sample
        // Project3".
        Map<?, ?> out = call("POST", "admin", INTERNAL + "/groovy", "{\"type\":\"INLINE\",\"data\":\"jiraProjectManager.getProjectObjByKey('SAM').name + (1 + 2)\"}");
        assertEquals(true, out.get("success"));
        assertEquals("Sample Project3", out.get("result"));
        // An unknown script type still answers 200; the failure shows as success false with the
        // exception text in result.
        Map<?, ?> bad = call("POST", "admin", INTERNAL + "/groovy", "{\"type\":\"foo\",\"data\":\"1\"}");
        assertEquals(false, bad.get("success"));
        assertTrue((String) bad.get("result"), ((String) bad.get("result")).contains("IllegalArgumentException"));
        assertEquals(401, client.json("POST", "user", INTERNAL + "/groovy", "{\"type\":\"INLINE\",\"data\":\"1 + 1\"}").status);

        // The code is run for the project being read, so for SAM it gives "SAM" + "-" + 2 =
        // "SAM-2".
        int script = id(call("POST", "admin", API + "/fields", "{\"name\":\"Code\",\"type\":\"script\",\"code\":\"project.key + '-' + (1 + 1)\"}"));
        assertEquals("SAM-2", value("SAM", script).get("value"));
    }

    @Test
    public void cumulativeFieldsSumTheIssuesOfTheProjectAndGiveNothingWithoutASource() throws Exception {
        // Sums the custom field over SAM's issues in host-data.json; the time spent total is
        // 25200.0 seconds, that is 7 hours.
        int points = id(call("POST", "admin", API + "/fields", "{\"name\":\"Points\",\"type\":\"calculate_cumulative\",\"fieldId\":\"customfield_10000\"}"));
        int spent = id(call("POST", "admin", API + "/fields", "{\"name\":\"Spent\",\"type\":\"calculate_cumulative\",\"fieldId\":\"timespent\"}"));
        int none = id(call("POST", "admin", API + "/fields", "{\"name\":\"Nothing\",\"type\":\"calculate_cumulative\"}"));
        assertEquals(11.0, value("SAM", points).get("value"));
        assertEquals(25200.0, value("SAM", spent).get("value"));
        // Without a fieldId there is nothing to sum, so the value object is absent and value
        // returns null.
        assertNull(value("SAM", none));
    }

    @Test
    public void integrityChecksReadTheAoTablesAndTheMigrationIsComplete() throws Exception {
        int list = id(call("POST", "admin", API + "/fields", "{\"name\":\"Kind\",\"type\":\"list\"}"));
        call("POST", "admin", API + "/lists/" + list + "/items/item", "{\"text\":\"Alpha\"}");
        int text = id(call("POST", "admin", API + "/fields", "{\"name\":\"Remark\",\"type\":\"text\"}"));
        assertEquals(200, client.json("POST", "admin", API + "/values/projects/SAM/fields/" + text, "\"fine\"").status);
        // Place is a child list of Kind, so its item Beta must name Alpha as its parent value.
        int place = id(call("POST", "admin", API + "/fields", "{\"name\":\"Place\",\"type\":\"list\",\"parentId\":" + list + "}"));
        call("POST", "admin", API + "/lists/" + place + "/items", "[{\"text\":\"Beta\",\"parentValue\":\"Alpha\"}]");
        // A LinkedHashMap keeps the order; each entry first holds the JSON value to post and,
        // after the loop, the id of the field created for that type.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("number", "99");
        values.put("date", "\"2024-06-05\"");
        values.put("user", "\"user\"");
        for (Map.Entry<String, String> value : values.entrySet()) {
            int field = id(call("POST", "admin", API + "/fields", "{\"name\":\"Check " + value.getKey() + "\",\"type\":\"" + value.getKey() + "\"}"));
            call("POST", "admin", API + "/values/projects/SAM/fields/" + field, "{\"value\":" + value.getValue() + "}");
            value.setValue(String.valueOf(field));
        }
        call("POST", "admin", API + "/values/projects/SAM/fields/" + list, "{\"value\":\"Alpha\"}");
        call("POST", "admin", API + "/values/projects/SAM/fields/" + place, "{\"value\":\"Beta\",\"parentValue\":\"Alpha\"}");
        // valid values of the checked types pass the value table's checks of their type
        assertFalse(texts(INTERNAL + "/integrity/value-table").toString().matches(".*(not valid for the type|parent value).*"));
        // ProjectValueMgr is taken from the plugin's own components, so the values below are
        // written to the stored rows without passing through the REST API.
        ProjectValueMgr projectValues = host.getComponent("com.belvozo.jira.profields", ProjectValueMgr.class);
        host.setCurrentUser("admin");
        List<String> cells = new ArrayList<>();
        for (String[] bad : new String[][] {{values.get("number"), "ninety-nine"}, {values.get("date"), "06/05/2024"}}) {
            // Only SAM was given a value for these fields, so the first row is the one just set.
            AOProjectValue value = projectValues.getByField(Integer.valueOf(bad[0]))[0];
            value.setValue(bad[1]);
            projectValues.save(value);
            // The expected text names the row by its ID and the column VALUE, as the check reports
            // it.
            cells.add("The value in row " + value.getID() + ", column VALUE is not valid for the type of its field.");
        }
        // each bad value is named by its row and column
        List<String> badValues = texts(INTERNAL + "/integrity/value-table");
        // Exactly two type complaints: the number and the date just broken; the valid user value
        // adds none.
        assertTrue(badValues.toString(), badValues.containsAll(cells) && badValues.stream().filter(c -> c.endsWith("not valid for the type of its field.")).count() == 2);
        // texts also asserts that each table's check returned no errors; only item-table and
        // value-table are further checked for missing relations.
        for (String table : new String[] {"field-table", "layout-table", "layout-project-table", "layout-item-table", "item-table", "value-table"}) {
            List<String> checks = texts(INTERNAL + "/integrity/" + table);
            // the rows' FIELD_ID relation is read, so no item or value reports it missing
            assertFalse(table + " " + checks, table.matches("item-table|value-table")
                    && checks.stream().anyMatch(c -> c.contains("is missing") || c.startsWith("An error occurred")));
        }
        // An unknown check name still answers 200 with this single text.
        assertEquals("[This integrity check is not implemented.]", texts(INTERNAL + "/integrity/other").toString());
        Map<?, ?> migration = call("GET", "admin", INTERNAL + "/integrity/migration", null);
        // aoVersion comes back as a string, so it is compared with "26", not a number.
        assertEquals("26", migration.get("aoVersion"));
        assertEquals(true, migration.get("complete"));
    }

    @Test
    public void logRangeReturnsTheLinesBetweenTwoMatchesAndABadRegexAnswers500() throws Exception {
        // Spaces are sent as %20; the answer runs from the loading line to the enabled line, so
        // its last line ends with "enabled".
        HostClient.Response range = client.get("admin", INTERNAL + "/log/range?initRegex=.*Loading%20plugin%20com.belvozo.jira.profields.*"
                + "&endRegex=.*Plugin%20com.belvozo.jira.profields%20enabled.*");
        List<?> lines = MAPPER.readValue(range.body(), List.class);
        assertTrue(lines.toString(), lines.size() > 2 && ((String) lines.get(lines.size() - 1)).endsWith("enabled"));
        // "(" is not a valid regex, so the body is the regex syntax error message, starting
        // "Unclosed group", with status 500.
        HostClient.Response bad = client.get("admin", INTERNAL + "/log/range?initRegex=(&endRegex=x");
        assertEquals(500, bad.status);
        assertTrue(bad.body(), bad.body().startsWith("Unclosed group"));
    }

    @Test
    public void analyticsOptInIsReadAndSetAndTheSendingDateOnlyOncePerWindow() throws Exception {
        // Status encodes the choice: 204 while unset, 403 once declined; a plain user may not
        // change it, and the admin sets it back to true.
        assertEquals(204, client.get("admin", INTERNAL + "/analytics/permission").status);
        assertEquals(200, client.json("POST", "admin", INTERNAL + "/analytics/permission/false", null).status);
        assertEquals(403, client.get("admin", INTERNAL + "/analytics/permission").status);
        assertEquals(401, client.json("POST", "user", INTERNAL + "/analytics/permission/true", null).status);
        assertEquals(200, client.json("POST", "admin", INTERNAL + "/analytics/permission/true", null).status);

        // The body is the status name as a JSON string; a second sending date in the same window
        // is refused with 400 unless expiredDate=true is passed.
        assertEquals("\"NO_CONTENT\"", client.get("admin", INTERNAL + "/analytics/forwarding").body());
        assertEquals(200, client.json("POST", "admin", INTERNAL + "/analytics/forwarding", null).status);
        assertEquals("\"FORBIDDEN\"", client.get("admin", INTERNAL + "/analytics/forwarding").body());
        assertEquals(400, client.json("POST", "admin", INTERNAL + "/analytics/forwarding", null).status);
        assertEquals(200, client.json("POST", "admin", INTERNAL + "/analytics/forwarding?expiredDate=true", null).status);
    }

    @Test
    public void userPreferencesAreKeptForV1AndV2AndAUsersProjectsAreListed() throws Exception {
        // The 1.0 and 2.0 endpoints share storage: a value written through one is read through the
        // other, and another user sees none.
        assertEquals(200, client.json("PUT", "manager", INTERNAL + "/users/preferences/pf.view", "{\"value\":\"table\"}").status);
        assertEquals("table", call("GET", "manager", INTERNAL + "/users/preferences/pf.view", null).get("value"));
        assertEquals("table", call("GET", "manager", "/rest/profields/internal/1.0/user/preference/pf.view", null).get("value"));
        assertEquals(200, client.json("PUT", "manager", "/rest/profields/internal/1.0/user/preference/pf.view", "{\"value\":\"cards\"}").status);
        assertEquals("cards", call("GET", "manager", INTERNAL + "/users/preferences/pf.view", null).get("value"));
        assertNull(call("GET", "user", INTERNAL + "/users/preferences/pf.view", null).get("value"));

        // Lists the projects of the named user; an unknown user gives 404.
        List<?> projects = MAPPER.readValue(client.get("admin", INTERNAL + "/users/admin/projects").body(), List.class);
        assertTrue(projects.toString(), projects.stream().anyMatch(p -> "SAM".equals(((Map<?, ?>) p).get("key"))));
        assertEquals(404, client.get("admin", INTERNAL + "/users/nobody/projects").status);
    }

    @Test
    public void projectRolesAreListedForProfieldsAdministratorsOnly() throws Exception {
        // While every user has profields permission, a plain user may list roles.
        List<?> roles = MAPPER.readValue(client.get("user", INTERNAL + "/roles").body(), List.class);
        assertEquals(1, ((Map<?, ?>) roles.get(0)).get("id"));
        assertEquals("Administrators", call("GET", "admin", INTERNAL + "/roles/10002", null).get("name"));
        assertEquals(404, client.get("admin", INTERNAL + "/roles/99").status);

        // Admin is granted by name before the global permission is turned off, so admin keeps
        // access while user gets 401; the finally block turns it back on for the other tests on
        // the shared host.
        call("POST", "admin", API + "/permissions/users/admin", null);
        call("POST", "admin", API + "/permissions/all/false", null);
        try {
            assertEquals(401, client.get("user", INTERNAL + "/roles").status);
            assertEquals(200, client.get("admin", INTERNAL + "/roles").status);
        } finally {
            call("POST", "admin", API + "/permissions/all/true", null);
        }
    }

    @Test
    public void renderReturnsTheFieldFragment() throws Exception {
        // Renders field 1 for SAM as an HTML fragment rather than JSON.
        HostClient.Response html = client.get("user", INTERNAL + "/render/1/SAM");
        assertEquals(200, html.status);
        assertTrue(html.header("Content-Type"), html.header("Content-Type").startsWith("text/html"));
        assertTrue(html.body(), html.body().contains("<div class=\"profields-field\">"));
    }

    /**
     * The failure message carries the method, path and response; an empty body gives null instead
     * of a parse error.
     */
    private static Map<?, ?> call(String method, String user, String path, String body) throws Exception {
        HostClient.Response response = client.json(method, user, path, body);
        assertEquals(method + " " + path + ": " + response, 200, response.status);
        return response.bytes.length == 0 ? null : MAPPER.readValue(response.body(), Map.class);
    }

    /**
     * Read through Number, so either Integer or Long ids work.
     */
    private static int id(Map<?, ?> model) {
        return ((Number) model.get("id")).intValue();
    }

    /**
     * Returns the response's "value" object, itself a map whose "value" key holds the field's
     * value, or null when the field has none.
     */
    private static Map<?, ?> value(String projectKey, int field) throws Exception {
        return (Map<?, ?>) call("GET", "admin", API + "/values/projects/" + projectKey + "/fields/" + field, null).get("value");
    }

    /**
     * Fails on any reported error, then collects the text of each check in order.
     */
    private static List<String> texts(String path) throws Exception {
        Map<?, ?> check = call("GET", "admin", path, null);
        assertEquals(check.toString(), 0, ((List<?>) check.get("errors")).size());
        List<String> texts = new ArrayList<>();
        for (Object c : (List<?>) check.get("checks")) {
            texts.add((String) ((Map<?, ?>) c).get("text"));
        }
        return texts;
    }
}
