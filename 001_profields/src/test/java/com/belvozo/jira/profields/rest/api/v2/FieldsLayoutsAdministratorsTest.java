/*
 * Calls the Profields REST API 2.0 over HTTP against one host started for the class, as admin
 * unless a call names another user. The tests cover the life of fields, list items with parent
 * values, status and priority items, layouts with their default and project links, and Profields
 * administrators. ok sends as admin, asserts 200 and parses the body. call returns the raw
 * response so error codes can be checked, and id reads the id member. All tests share host state,
 * and the tests that set the all-users administrator flag leave it set that way for whatever runs
 * after them.
 */
package com.belvozo.jira.profields.rest.api.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.component.ComponentAccessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
 * Profields fields, list, status and priority items, layouts and Profields administrators over the REST API.
 */
public class FieldsLayoutsAdministratorsTest {

    /**
     * Every request path in this class is appended to this base.
     */
    private static final String API = "/rest/profields/api/2.0";

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(FieldsLayoutsAdministratorsTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        // The HTTP client is bound to this host and sends each request as the user key it is
        // given.
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void fieldsAreCreatedReadRenamedCopiedAndDeleted() throws Exception {
        int text = id(ok("POST", "/fields", "{\"name\":\"Budget code\",\"type\":\"text\",\"description\":\"d\"}"));
        int list = id(ok("POST", "/fields", "{\"name\":\"Region\",\"type\":\"list\"}"));
        List<String> names = new ArrayList<>();
        // Counts fields that are flagged as system and also have a negative id, the id range
        // system fields use here.
        int system = 0;
        for (JsonNode field : ok("GET", "/fields", null)) {
            names.add(field.get("name").getTextValue());
            system += field.get("isSystem").getBooleanValue() && field.get("id").getIntValue() < 0 ? 1 : 0;
        }
        // creation date and avatar are hidden system fields (SystemFieldType)
        assertEquals(8, system);
        assertTrue(names.toString(), names.contains("Budget code") && names.contains("Region"));
        assertEquals("list", ok("GET", "/fields/" + list, null).get("type").getTextValue());

        // A PUT with only a name renames the field, and the response carries the updated field.
        assertEquals("Budget", ok("PUT", "/fields/" + text, "{\"name\":\"Budget\"}").get("name").getTextValue());
        JsonNode copy = ok("POST", "/fields/" + text + "/copy", "{\"name\":\"Budget copy\"}");
        assertEquals("text", copy.get("type").getTextValue());
        // The types endpoint lists priority among the field types.
        assertTrue(ok("GET", "/fields/types", null).toString().contains("\"priority\""));
        ok("DELETE", "/fields/" + id(copy), null);
        assertEquals(404, call("GET", "admin", "/fields/" + id(copy), null).status);
        // A copy gets its own custom field, so deleting it leaves the source's in place
        int cost = id(ok("POST", "/fields", "{\"name\":\"Cost\",\"type\":\"number\",\"customField\":true}"));
        // The source's custom field id, kept so it can be checked after the copy is deleted.
        long costCustomField = ok("GET", "/fields/" + cost, null).get("customFieldId").getLongValue();
        JsonNode costCopy = ok("POST", "/fields/" + cost + "/copy", "{\"name\":\"Cost copy\"}");
        long copyCustomField = costCopy.get("customFieldId").getLongValue();
        // The copy must get a positive custom field id that differs from the source's.
        assertTrue(copyCustomField + " / " + costCustomField, copyCustomField > 0 && copyCustomField != costCustomField);
        ok("DELETE", "/fields/" + id(costCopy), null);
        // Looks the source custom field up directly through Jira's ComponentAccessor, outside the
        // REST API.
        assertNotNull(ComponentAccessor.getCustomFieldManager().getCustomFieldObject(costCustomField));

        // Each is rejected with 400: a blank name, an unknown type, and a non-numeric id in the
        // path.
        assertEquals(400, call("POST", "admin", "/fields", "{\"name\":\" \",\"type\":\"text\"}").status);
        assertEquals(400, call("POST", "admin", "/fields", "{\"name\":\"x\",\"type\":\"foo\"}").status);
        assertEquals(400, call("GET", "admin", "/fields/abc", null).status);
        // Turning the all-users flag off leaves user with no administrator rights, so create and
        // delete answer 401.
        ok("POST", "/permissions/all/false", null);
        assertEquals(401, call("POST", "user", "/fields", "{\"name\":\"y\",\"type\":\"text\"}").status);
        assertEquals(401, call("DELETE", "user", "/fields/" + text, null).status);
    }

    @Test
    public void listItemsAreAddedOneByOneAndAsAListWithParentsUpdatedAndDeleted() throws Exception {
        int region = id(ok("POST", "/fields", "{\"name\":\"Area\",\"type\":\"list\"}"));
        // Town's items must name a parent value, meaning an item text in Area, because of
        // parentId.
        int city = id(ok("POST", "/fields", "{\"name\":\"Town\",\"type\":\"list\",\"parentId\":" + region + "}"));
        ok("POST", "/lists/" + region + "/items/item", "{\"text\":\"North\"}");
        // A second single add with the same text is refused.
        assertEquals(400, call("POST", "admin", "/lists/" + region + "/items/item", "{\"text\":\"North\"}").status);
        // The bulk post accepts North again and all three succeed, because posting a list replaces
        // the field's items, as the later Centre call shows.
        JsonNode set = ok("POST", "/lists/" + region + "/items", "[{\"text\":\"North\"},{\"text\":\"South\"},{\"text\":\"East\"}]");
        assertEquals(3, set.get("success").size());

        JsonNode children = ok("POST", "/lists/" + city + "/items",
                "[{\"text\":\"Oslo\",\"parentValue\":\"North\"},{\"text\":\"Rome\",\"parentValue\":\"South\"},{\"text\":\"Lima\",\"parentValue\":\"West\"}]");
        // West is not an item of Area, so Lima fails and is reported under errors with its own
        // text. The other two succeed.
        assertEquals(2, children.get("success").size());
        assertEquals("Lima", children.get("errors").get(0).get("item").get("text").getTextValue());
        // parentValues filters the child items by the text of their parent item.
        JsonNode north = ok("GET", "/lists/" + city + "/items?parentValues=North", null);
        assertEquals(1, north.size());
        assertEquals("Oslo", north.get(0).get("text").getTextValue());

        int east = id(set.get("success").get(2));
        // The update sends both value and text, and the response shows the new text.
        assertEquals("Eastern", ok("PUT", "/lists/items/" + east, "{\"value\":\"Eastern\",\"text\":\"Eastern\"}").get("text").getTextValue());
        ok("DELETE", "/lists/items/" + east, null);
        assertEquals(404, call("GET", "admin", "/lists/items/" + east, null).status);
        // a parent item with children stays
        assertEquals(400, call("DELETE", "admin", "/lists/items/" + id(set.get("success").get(0)), null).status);
        // East is gone and North, which has Oslo as a child, stays, so North and South remain.
        assertEquals(2, ok("GET", "/lists/" + region + "/items", null).size());
        // replacing the whole parent list takes its items with children too
        ok("POST", "/lists/" + region + "/items", "[{\"text\":\"Centre\"}]");
        JsonNode replaced = ok("GET", "/lists/" + region + "/items", null);
        // Only Centre is left, even though North and South had children.
        assertEquals(1, replaced.size());
        assertEquals("Centre", replaced.get(0).get("text").getTextValue());
    }

    @Test
    public void statusAndPriorityItemsAreKeptOnFieldsOfTheirType() throws Exception {
        int status = id(ok("POST", "/fields", "{\"name\":\"Health\",\"type\":\"status\"}"));
        int priority = id(ok("POST", "/fields", "{\"name\":\"Urgency\",\"type\":\"priority\"}"));
        // Status items carry a type from a fixed set. The bulk post creates two, and the single
        // add creates a third.
        ok("POST", "/statuses/" + status + "/items", "[{\"text\":\"On track\",\"type\":\"success\"},{\"text\":\"Late\",\"type\":\"removed\"}]");
        int risk = id(ok("POST", "/statuses/" + status + "/items/item", "{\"text\":\"At risk\",\"type\":\"inprogress\"}"));
        // The update changes the type, and the response reports it.
        assertEquals("new", ok("PUT", "/statuses/items/" + risk, "{\"text\":\"Risky\",\"type\":\"new\"}").get("type").getTextValue());
        ok("DELETE", "/statuses/items/" + risk, null);
        // Once the single-added item is deleted, the two bulk items remain.
        assertEquals(2, ok("GET", "/statuses/" + status + "/items", null).size());

        // The first entry under success is Top, as its type confirms on the next line.
        JsonNode top = ok("POST", "/priorities/" + priority + "/items", "[{\"text\":\"Top\",\"type\":\"high3\"},{\"text\":\"Low\",\"type\":\"low1\"}]")
                .get("success").get(0);
        assertEquals("high3", top.get("type").getTextValue());
        assertEquals("Highest", ok("PUT", "/priorities/items/" + id(top), "{\"text\":\"Highest\",\"type\":\"high3\"}").get("text").getTextValue());
        ok("DELETE", "/priorities/items/" + id(top), null);
        assertEquals(1, ok("GET", "/priorities/" + priority + "/items", null).size());

        // The status and priority endpoints check the field's type. A priority field under
        // statuses, or a status field under priorities, answers 404.
        assertEquals(404, call("GET", "admin", "/statuses/" + priority + "/items", null).status);
        assertEquals(404, call("POST", "admin", "/priorities/" + status + "/items/item", "{\"text\":\"x\",\"type\":\"low1\"}").status);
    }

    @Test
    public void layoutsAreMaintainedMadeDefaultAndAssociatedWithProjects() throws Exception {
        int field = id(ok("POST", "/fields", "{\"name\":\"Sponsor\",\"type\":\"text\"}"));
        int main = id(ok("POST", "/layouts", layout("Main", field)));
        // Second uses field id -1, one of the negative system field ids.
        int second = id(ok("POST", "/layouts", layout("Second", -1)));
        // Layout names must be unique, so a second Main is refused.
        assertEquals(400, call("POST", "admin", "/layouts", layout("Main", field)).status);
        // The path is first section, then its first column, then the Box container inside that
        // column.
        JsonNode box = ok("GET", "/layouts/" + main, null).get("sections").get(0).get("children").get(0).get("children").get(0);
        assertEquals("Box", box.get("name").getTextValue());
        assertEquals(field, box.get("children").get(0).get("field").get("id").getIntValue());
        assertTrue(box.get("children").get(0).get("required").getBooleanValue());

        assertEquals("Second v2", ok("PUT", "/layouts/" + second, layout("Second v2", field)).get("name").getTextValue());
        // Renaming Second to Main's name is refused, just like creating it was.
        assertEquals(400, call("PUT", "admin", "/layouts/" + second, layout("Main", field)).status);
        assertEquals(204, call("POST", "admin", "/layouts/" + main + "/default", null).status);
        // The default layout endpoint returns the bare id as its body, not a JSON object.
        assertEquals(String.valueOf(main), call("GET", "admin", "/layouts/default", null).body());

        // Several projects are linked at once by id list, and one more is linked through a
        // single-project path.
        assertEquals(204, call("POST", "admin", "/layouts/" + main + "/projects", "[10000,10001]").status);
        ok("POST", "/layouts/" + second + "/projects/10002", null);
        assertEquals(2, ok("GET", "/layouts/" + main + "/projects", null).size());
        // SUP resolves to Main through the links just made. HR has no layout and answers 404.
        assertEquals("Main", ok("GET", "/layouts/projects/SUP", null).get("name").getTextValue());
        assertEquals(404, call("GET", "admin", "/layouts/projects/HR", null).status);
        ok("DELETE", "/layouts/" + second, null);
        assertEquals(404, call("GET", "admin", "/layouts/" + second, null).status);
        // After Second is deleted, MKT also has no layout.
        assertEquals(404, call("GET", "admin", "/layouts/projects/MKT", null).status);
    }

    @Test
    public void administratorsAreGrantedListedTestedAndRevoked() throws Exception {
        ok("POST", "/permissions/all/false", null);
        // With the all-users flag off, checking it answers 403. A user without a grant also
        // answers 403.
        assertEquals(403, call("GET", "admin", "/permissions/all", null).status);
        assertEquals(403, call("GET", "admin", "/permissions/users/user", null).status);
        ok("POST", "/permissions/users/user", null);
        // Granting the same user twice answers 409.
        assertEquals(409, call("POST", "admin", "/permissions/users/user", null).status);
        ok("POST", "/permissions/groups/developers", null);
        JsonNode list = ok("GET", "/permissions", null);
        assertEquals("user", list.get("users").get(0).get("key").getTextValue());
        assertTrue(list.get("groups").toString(), list.get("groups").toString().contains("\"developers\""));

        // An empty 204 means the user counts as a Profields administrator, and 403 means they do
        // not.
        assertEquals(204, call("GET", "admin", "/permissions/users/manager", null).status);
        JsonNode permissions = ok("GET", "/permissions/users/user/projects/SAM", null);
        // The per-project check reports Profields rights and Jira administrator rights separately.
        assertTrue(permissions.get("profieldsAdmin").getBooleanValue());
        assertTrue(!permissions.get("jiraAdmin").getBooleanValue());
        // Unknown users answer 404 on both the user check and the project check.
        assertEquals(404, call("GET", "admin", "/permissions/users/ghost", null).status);
        assertEquals(404, call("GET", "admin", "/permissions/users/ghost/projects/SAM", null).status);

        ok("DELETE", "/permissions/users/user", null);
        ok("DELETE", "/permissions/groups/developers", null);
        assertEquals(403, call("GET", "admin", "/permissions/users/user", null).status);
        // The flag only accepts a boolean, and only an administrator may change it.
        assertEquals(400, call("POST", "admin", "/permissions/all/maybe", null).status);
        assertEquals(401, call("POST", "user", "/permissions/all/true", null).status);
        ok("POST", "/permissions/all/true", null);
        assertEquals(204, call("GET", "admin", "/permissions/all", null).status);
        // With the flag back on, every user counts as an administrator, so user passes again after
        // the revoke.
        assertEquals(204, call("GET", "admin", "/permissions/users/user", null).status);
    }

    /** A layout with one section whose first column holds a container "Box" with the field, required. */
    private static String layout(String name, int field) {
        return "{\"name\":\"" + name + "\",\"sections\":[{\"name\":\"General\",\"children\":[{\"children\":[{\"name\":\"Box\",\"children\":"
                + "[{\"id\":" + field + ",\"required\":true}]}]},{\"children\":[]},{\"children\":[]}]}]}";
    }

    private static HostClient.Response call(String method, String user, String path, String body) throws Exception {
        // Does not check the status, so tests can assert error codes such as 400, 401, 403, 404
        // and 409.
        return client.json(method, user, API + path, body);
    }

    /** Calls as admin, expects 200 and answers the parsed body (null when empty). */
    private static JsonNode ok(String method, String path, String body) throws Exception {
        HostClient.Response response = call(method, "admin", path, body);
        assertEquals(method + " " + path + ": " + response, 200, response.status);
        // Returns null for an empty body, as on DELETE, and callers ignore the result then.
        return response.body().isEmpty() ? null : new ObjectMapper().readTree(response.body());
    }

    private static int id(JsonNode node) {
        // Fails with a NullPointerException if the node has no id member.
        return node.get("id").getIntValue();
    }
}
