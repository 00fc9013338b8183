/*
 * In start, creates one field for each name in TYPES through REST, adds list, status and priority
 * items, links a layout with a required text field to projects 10000 and 10001, and sets values on
 * SAM and SUP. The tests then check value reads and validation, PQL search and paging, saved and
 * favourite filters, value history and the licence endpoint. FIELD maps each type name to its new
 * field id, so tests can build paths and pf[id] clauses. Everything reads the state built once in
 * start, and some tests change it, such as clearing SUP's list_multi value.
 */
package com.belvozo.jira.profields.rest.api.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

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
 * Project values (set on SAM and SUP in the setup, through REST), PQL search, saved and favourite filters, the
 * history the woven aspects write for those values, and the licence state.
 */
public class ProjectValuesSearchTest {

    /**
     * Base path for send and call. The internal search calls use their own full path.
     */
    private static final String API = "/rest/profields/api/2.0";
    /**
     * Each entry becomes a field named "F " plus the type. PQL and the history test refer to those
     * names, for example "F list_multi" and "F text".
     */
    private static final String[] TYPES = {"text", "number", "date", "duration", "user", "user_multi", "group",
            "project_multi", "list", "list_multi", "status", "priority", "calculate_cumulative"};

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Type name to created field id, filled in start and read by every test.
     */
    private static final Map<String, Integer> FIELD = new HashMap<>();
    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(ProjectValuesSearchTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        client = new HostClient(host);
        for (String type : TYPES) {
            FIELD.put(type, read(call("POST", "admin", "/fields", "{\"name\":\"F " + type + "\",\"type\":\"" + type + "\"}")).get("id").getIntValue());
        }
        // Items are added before any values, so the list, status and priority values below name
        // items that already exist.
        call("POST", "admin", "/lists/" + FIELD.get("list") + "/items", "[{\"text\":\"Java\"},{\"text\":\"Python\"}]");
        call("POST", "admin", "/lists/" + FIELD.get("list_multi") + "/items", "[{\"text\":\"Red\"},{\"text\":\"Green\"},{\"text\":\"Blue\"}]");
        call("POST", "admin", "/statuses/" + FIELD.get("status") + "/items", "[{\"text\":\"On track\",\"type\":\"success\"}]");
        call("POST", "admin", "/priorities/" + FIELD.get("priority") + "/items", "[{\"text\":\"High\",\"type\":\"high1\"}]");
        // The layout must have a name, at least one section and three columns. The required text
        // field sits in a container in the first column.
        int layout = read(call("POST", "admin", "/layouts", "{\"name\":\"L\",\"sections\":[{\"name\":\"S\",\"children\":[{\"children\":"
                + "[{\"name\":\"C\",\"children\":[{\"id\":" + FIELD.get("text") + ",\"required\":true}]}]},{\"children\":[]},{\"children\":[]}]}]}")).get("id").getIntValue();
        call("POST", "admin", "/layouts/" + layout + "/projects", "[10000,10001]");

        // Raw JSON per type. Text is set on SAM twice, Alpha and then Gamma, so the history holds
        // a change from null to Alpha and one from Alpha to Gamma.
        String[][] values = {{"text", "\"Alpha\""}, {"text", "\"Gamma\""}, {"number", "42.5"}, {"date", "\"2024-03-15\""},
                {"duration", "\"2d 3h\""}, {"user", "\"user\""}, {"user_multi", "[\"user\",\"manager\"]"}, {"group", "\"jira-administrators\""},
                {"project_multi", "[\"SUP\",\"HR\"]"}, {"list", "\"Java\""}, {"list_multi", "[\"Red\",\"Blue\"]"},
                {"status", "\"On track\""}, {"priority", "\"High\""}};
        for (String[] value : values) {
            call("POST", "admin", "/values/projects/SAM/fields/" + FIELD.get(value[0]), "{\"value\":" + value[1] + "}");
        }
        // SUP gets only text, number and list, which gives the searches projects to tell apart. HR
        // and MKT get no values.
        call("POST", "admin", "/values/projects/SUP/fields/" + FIELD.get("text"), "{\"value\":\"Beta\"}");
        call("POST", "admin", "/values/projects/SUP/fields/" + FIELD.get("number"), "{\"value\":7}");
        call("POST", "admin", "/values/projects/SUP/fields/" + FIELD.get("list"), "{\"value\":\"Python\"}");
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void readsAndValidatesTheValuesOfEveryKind() throws Exception {
        // Field id to formatted text of SAM's value. Multiple values are sorted and joined by
        // formatted.
        Map<Integer, String> sam = new HashMap<>();
        for (JsonNode value : read(call("GET", "admin", "/values/projects/SAM", null))) {
            sam.put(value.get("field").get("id").getIntValue(), formatted(value.get("value")));
            // the system fields are named by their texts, not their keys
            assertTrue(value.get("field").get("id").getIntValue() != -2 || "Name".equals(value.get("field").get("name").getTextValue()));
        }
        // User, project and multiple values read back as display names, sorted, not as the keys
        // that were sent.
        String[][] expected = {{"text", "Gamma"}, {"number", "42.5"}, {"duration", "2d 3h"}, {"user", "Plain User"},
                {"user_multi", "Mary Manager,Plain User"}, {"group", "jira-administrators"}, {"project_multi", "Human Resources,Support Desk"},
                {"list", "Java"}, {"list_multi", "Blue,Red"}, {"status", "On track"}, {"priority", "High"}};
        for (String[] value : expected) {
            assertEquals(value[0], value[1], sam.get(FIELD.get(value[0])));
        }
        // Field -2 is the project's Name system field.
        assertEquals("Sample Project", sam.get(-2));
        // A date is read from its raw value member, not from its formatted text.
        assertEquals("2024-03-15", read(call("GET", "admin", "/values/projects/SAM/fields/" + FIELD.get("date"), null)).get("value").get("value").getTextValue());

        String text = "/values/projects/SAM/fields/" + FIELD.get("text");
        // Validation answers 200 but stores nothing, so the next read still finds Gamma.
        assertEquals(200, send("POST", "admin", text + "/validation", "{\"value\":\"Delta\"}").status);
        assertEquals("Gamma", formatted(read(call("GET", "admin", text, null)).get("value")));
        assertError(400, "cannot be empty", send("POST", "admin", text + "/validation", ""));
        assertError(400, "The value nobody does not match", send("POST", "admin", "/values/projects/SUP/fields/" + FIELD.get("user") + "/validation", "{\"value\":\"nobody\"}"));
        assertError(404, "The project NOPE does not exist", send("POST", "admin", "/values/projects/NOPE/fields/" + FIELD.get("text"), "{\"value\":\"x\"}"));
        assertError(404, "The project NOPE does not exist", send("GET", "admin", "/values/projects/NOPE", null));
        // System fields (-1) and calculated fields cannot be given values.
        assertError(400, "Values of system fields", send("POST", "admin", "/values/projects/SAM/fields/-1", "{\"value\":\"x\"}"));
        assertError(400, "Values of calculated fields", send("POST", "admin", "/values/projects/SAM/fields/" + FIELD.get("calculate_cumulative"), "{\"value\":\"1\"}"));
        String multi = "/values/projects/SUP/fields/" + FIELD.get("list_multi");
        // Setting Green replaces the list, and a null value then clears it, which reads back as
        // JSON null.
        assertEquals(200, send("POST", "admin", multi, "{\"value\":[\"Green\"]}").status);
        assertEquals(200, send("POST", "admin", multi, "{\"value\":null}").status);
        assertTrue(read(call("GET", "admin", multi, null)).get("value").isNull());
    }

    @Test
    public void searchesProjectsWithPql() throws Exception {
        // pf[id] is how PQL refers to a Profields field by id.
        String text = "pf[" + FIELD.get("text") + "]";
        String list = "pf[" + FIELD.get("list") + "]";
        assertEquals("[SUP]", keys("/search/all", text + " IS NOT EMPTY AND key != SAM"));
        // SUP's list is Python and its number is 7, which is below 8. SAM has Java, but 42.5 is
        // not below 8.
        assertEquals("[SUP]", keys("/search/all", "(" + list + " = Java OR " + list + " = Python) AND pf[" + FIELD.get("number") + "] < 8"));
        // HR and MKT never got a text value.
        assertEquals("[HR, MKT]", keys("/search/all", text + " IS EMPTY ORDER BY key ASC"));
        assertEquals("[SAM, HR]", keys("/search/all", "key IN (SAM, HR) ORDER BY key DESC"));
        // Descending text order puts Gamma before Beta, so SAM comes first.
        assertEquals("[SAM, SUP]", keys("/search/all", text + " IN (Gamma, Beta) ORDER BY " + text + " DESC"));
        // A field can also be named in PQL by its quoted field name.
        assertEquals("[SAM]", keys("/search/all", "\"F list_multi\" = Red AND lead = admin"));
        assertEquals("[SAM]", keys("/search/all", "pf[" + FIELD.get("number") + "] > 42.4"));
        assertEquals("[MKT, SUP]", keys("/search/all", "assignee != admin ORDER BY key ASC"));

        // key != MKT matches three projects, and page 2 comes back empty. That shows the page size
        // is at least three, and that the links have no self entry and a prev entry pointing back
        // to page 1.
        JsonNode second = read(call("GET", "admin", "/search?pql=" + URLEncoder.encode("key != MKT", "UTF-8") + "&page=2", null));
        assertEquals(3, second.get("total").getIntValue());
        assertEquals(0, second.get("_embedded").get("projects").size());
        assertTrue(second.get("_links").get("self").isNull());
        assertTrue(second.get("_links").get("prev").get("href").getTextValue().endsWith("/search?pql=key != MKT&page=1"));
        assertError(400, "The PQL query is not valid", send("GET", "admin", "/search?pql=" + URLEncoder.encode("key ==", "UTF-8"), null));
        assertEquals(204, send("GET", "admin", "/search/validation?pql=" + URLEncoder.encode(list + " = Java", "UTF-8"), null).status);
        // The validation endpoint answers 204 for a valid query and 403 for an incomplete one.
        assertEquals(403, send("GET", "admin", "/search/validation?pql=" + URLEncoder.encode("key = SAM AND", "UTF-8"), null).status);

        String internal = "/rest/profields/internal/2.0/search";
        // The internal data call returns the parsed clauses in order: first the equality with the
        // item's formatted text, then the SORT on the text field.
        JsonNode data = read(client.get("admin", internal + "/data?pql=" + URLEncoder.encode(list + " = Java ORDER BY " + text + " DESC", "UTF-8")));
        assertEquals("=", data.get(0).get("operation").getTextValue());
        assertEquals("Java", data.get(0).get("value").get("formatted").getTextValue());
        assertEquals("SORT", data.get(1).get("operation").getTextValue());
        assertEquals(FIELD.get("text").intValue(), data.get(1).get("field").get("id").getIntValue());
        // The internal data call refuses OR, although the public search above accepts it.
        assertError(400, "The OR operator is not supported", client.get("admin", internal + "/data?pql=" + URLEncoder.encode(list + " = Java OR key = SAM", "UTF-8")));
        assertEquals("SAM", read(client.get("admin", internal + "?pql=" + URLEncoder.encode(list + " = Java", "UTF-8"))).get(0).get("key").getTextValue());
    }

    @Test
    public void savesFiltersAndFavouriteFilters() throws Exception {
        // A public filter with one text column. Its PQL ends in a plain Java, so replacing the
        // quoted "Java", text further down changes only the name.
        String body = "{\"name\":\"Java\",\"pql\":\"pf[" + FIELD.get("list") + "] = Java\",\"isPublic\":true,\"fields\":[" + FIELD.get("text") + "]}";
        int id = read(call("POST", "admin", "/filters", body)).get("id").getIntValue();
        // The manager's private filter, used below to show that others cannot see it.
        int own = read(call("POST", "manager", "/filters", "{\"name\":\"Mine\",\"pql\":\"key = SUP\",\"isPublic\":false}")).get("id").getIntValue();
        assertError(400, "syntax error", send("POST", "admin", "/filters", "{\"name\":\"Bad\",\"pql\":\"key ==\"}"));

        JsonNode updated = read(call("PUT", "admin", "/filters/" + id, body.replace("\"Java\",", "\"Java or Go\",")));
        assertEquals("Java or Go", updated.get("name").getTextValue());
        assertEquals(FIELD.get("text").intValue(), updated.get("fields").get(0).get("id").getIntValue());
        // Only the owner may update. A public filter can still be read by others.
        assertError(400, "Only the owner of the filter", send("PUT", "user", "/filters/" + id, body));
        assertEquals("admin", read(call("GET", "user", "/filters/" + id, null)).get("owner").getTextValue());
        // The manager lists only Mine. User's availables holds only the public filter, and the
        // private one answers 404 for user.
        assertEquals(1, read(call("GET", "manager", "/filters", null)).size());
        assertEquals(1, read(call("GET", "user", "/filters/availables", null)).size());
        assertError(404, "The filter with id " + own + " does not exist", send("GET", "user", "/filters/" + own, null));

        // The response gives the favourite its own id, which is separate from the filter id.
        int favourite = read(call("POST", "user", "/filters/favourites", "{\"filterId\":" + id + "}")).get("favouriteFilterId").getIntValue();
        assertEquals(id, read(call("GET", "user", "/filters/favourites/" + favourite, null)).get("filterId").getIntValue());
        assertEquals(1, read(call("GET", "user", "/filters/favourites", null)).size());
        // A non-numeric id is refused before any lookup is made.
        assertError(400, "The id must be a number", send("DELETE", "user", "/filters/favourites/x", null));
        call("DELETE", "user", "/filters/favourites/" + favourite, null);
        assertEquals(0, read(call("GET", "user", "/filters/favourites", null)).size());

        call("DELETE", "manager", "/filters/" + own, null);
        assertEquals(0, read(call("GET", "manager", "/filters", null)).size());
    }

    @Test
    public void historyListsEachValueChangeWithOldAndNewValueAndUser() throws Exception {
        List<String> changes = new ArrayList<>();
        // History is addressed by numeric project id, so the key SAM is refused. Project 10002 has
        // no history at all.
        for (JsonNode row : read(call("GET", "admin", "/historical/projects/10000/fields", null))) {
            changes.add(row.get("field").get("name").getTextValue() + ": " + row.get("oldValue").get("value").getTextValue()
                    + " -> " + row.get("newValue").get("value").getTextValue() + " by " + row.get("user").get("key").getTextValue());
        }
        assertTrue(changes.toString(), changes.contains("F text: Alpha -> Gamma by admin"));
        assertTrue(changes.toString(), changes.contains("F text: null -> Alpha by admin"));
        assertTrue(changes.toString(), changes.contains("F list: null -> Java by admin"));
        assertError(400, "The id must be a number", send("GET", "admin", "/historical/projects/SAM/fields", null));
        assertError(404, "No history was found for project 10002", send("GET", "admin", "/historical/projects/10002/fields", null));
    }

    @Test
    public void licenceIsReportedUnlicensed() throws Exception {
        HostClient.Response licence = send("GET", "admin", "/licenses/my", null);
        // Without a licence the endpoint answers 500 with valid false and no error member.
        assertEquals(500, licence.status);
        assertFalse(new ObjectMapper().readTree(licence.bytes).get("valid").getBooleanValue());
        assertNull(new ObjectMapper().readTree(licence.bytes).get("error"));
    }

    /** The formatted text of a value, or the sorted formatted texts of a multiple value joined with commas. */
    private static String formatted(JsonNode value) {
        if (!value.isArray()) {
            // path instead of get, so a value with no formatted member still yields text instead
            // of a null pointer.
            return value.path("formatted").asText();
        }
        // The TreeSet sorts and removes duplicates, so Red and Blue become "Blue,Red", whatever
        // order they came in.
        TreeSet<String> texts = new TreeSet<>();
        value.forEach(v -> texts.add(v.get("formatted").asText()));
        return String.join(",", texts);
    }

    private static String keys(String path, String pql) throws Exception {
        List<String> keys = new ArrayList<>();
        // Keys are kept in response order, so ORDER BY results compare as written.
        read(call("GET", "admin", path + "?pql=" + URLEncoder.encode(pql, "UTF-8"), null)).forEach(p -> keys.add(p.get("key").getTextValue()));
        return keys.toString();
    }

    private static HostClient.Response send(String method, String user, String path, String body) throws Exception {
        return client.json(method, user, API + path, body);
    }

    private static HostClient.Response call(String method, String user, String path, String body) throws Exception {
        HostClient.Response response = send(method, user, path, body);
        // Passes any 2xx, so a 204 also gets through. read, by contrast, requires exactly 200.
        assertEquals(method + " " + path + ": " + response, 2, response.status / 100);
        return response;
    }

    private static JsonNode read(HostClient.Response response) throws Exception {
        assertEquals(response.toString(), 200, response.status);
        return new ObjectMapper().readTree(response.bytes);
    }

    private static void assertError(int status, String message, HostClient.Response response) {
        assertEquals(response.toString(), status, response.status);
        // A substring match, so the expected text only has to appear somewhere in the body.
        assertTrue(response.body(), response.body().contains(message));
    }
}
