/*
 * Seeds an H2 file database with the v1 Profields tables and rows at model version 20, then starts
 * a host on that home with a Data Center flag and an extra custom field 10950 in its data. The
 * plugin's upgrade tasks must then carry the data to model version 26, which the first test checks
 * through the REST API and the custom field manager. The second test checks that the plugin's
 * cluster consumer is the only listener on "profieldsReindex" and reindexes exactly one project's
 * issues when asked. The host and client are shared statics, made once in start() and stopped once
 * in stop().
 */
package com.belvozo.jira.profields.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.Source;
import com.belvozo.jira.profields.datacenter.ReindexClusterMessageConsumer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ao.EntityManagerActiveObjects;
import standin.host.Cluster;
import standin.host.HostClient;
import standin.host.StandInHost;
import standin.jira.Issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * A host started on the database Profields 4 left (v1 tables at model version 20) and on a Data Center licence:
 * the upgrade tasks move the v1 data to v2, and the cluster consumer is registered.
 */
public class V1DatabaseOnDataCenterTest {

    /**
     * The plugin key, used both to look up the plugin's ActiveObjects and components and as the
     * prefix of the custom field type keys.
     */
    private static final String PK = "com.belvozo.jira.profields";
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Prefix of the v1 type keys; field() appends the short type, so "textfield" gives V1_TYPES +
     * "textfield".
     */
    private static final String V1_TYPES = "com.atlassian.jira.plugin.system.customfieldtypes:";

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;

    /**
     * What Profields 4 left: a text field behind custom field 10950, a list field with two items, their values on SAM,
     * and an estimate field whose value on SAM is missing.
     */
    private static final class Profields4 implements ActiveObjectsUpgradeTask {

        @Override
        public ModelVersion getModelVersion() {
            // The database is left at version 20, so the test's expected 26 can only come from the
            // plugin's own upgrade tasks running from 20.
            return ModelVersion.valueOf("20");
        }

        @Override
        public void upgrade(ModelVersion currentVersion, ActiveObjects ao) {
            // Creates the tables of the three v1 entities before any row is written to them.
            ao.migrate(Field.class, ProjectValue.class, Source.class);
            // Only the text field points at custom field 10950, which start() also registers on
            // the host; the list and estimate fields carry a null id.
            Field text = field(ao, "Legacy text", "textfield", 10950L);
            Field list = field(ao, "Legacy list", "list", null);
            // Each pair is customid then value, so the list gets the items G → Gold and S →
            // Silver, in that order.
            for (String[] item : new String[][]{{"G", "Gold"}, {"S", "Silver"}}) {
                Source source = ao.create(Source.class);
                source.setField(list);
                source.setCustomid(item[0]);
                source.setValue(item[1]);
                source.save();
            }
            // The text value has no customid, the list value refers to its item by customid "G",
            // and the estimate value leaves both null, giving the missing value.
            value(ao, text, "Old budget", null);
            value(ao, list, "Gold", "G");
            value(ao, field(ao, "Legacy estimate", "originalestimate", null), null, null);
        }

        private static Field field(ActiveObjects ao, String name, String type, Long customFieldId) {
            Field field = ao.create(Field.class);
            field.setName(name);
            field.setCustomfieldtypekey(V1_TYPES + type);
            field.setCustomfieldId(customFieldId);
            field.save();
            return field;
        }

        private static void value(ActiveObjects ao, Field field, String value, String customId) {
            ProjectValue projectValue = ao.create(ProjectValue.class);
            projectValue.setField(field);
            // Every value goes on project 10000, which the tests read back as SAM.
            projectValue.setProjectid(10000L);
            projectValue.setValue(value);
            projectValue.setCustomid(customId);
            projectValue.save();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        File home = FOLDER.newFolder("home");
        // The database file sits under the home that start() later gives the host, so the host
        // opens the database Profields4 has just filled.
        new EntityManagerActiveObjects("jdbc:h2:file:" + new File(home, "database/jiradb").getPath(), "sa", "", "00B950")
                .upgrade(Collections.singletonList(new Profields4()));
        // The shared host data is copied to a temporary file with dataCenter set and custom field
        // 10950 typed as a Profields text field, leaving the resource file unchanged.
        ObjectNode data = (ObjectNode) JSON.readTree(new File("src/test/resources/host-data.json"));
        data.put("dataCenter", true);
        ((ArrayNode) data.get("customFields")).addObject().put("id", 10950).put("name", "Legacy text").put("typeKey", PK + ":profields-text");
        File dataFile = FOLDER.newFile("host-data.json");
        JSON.writeValue(dataFile, data);
        host = StandInHost.start(dataFile, home);
        client = new HostClient(host);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    private static JsonNode get(String path) throws Exception {
        // Calls the 2.0 API as admin, fails the test on any status but 200 and parses the body.
        HostClient.Response response = client.get("admin", "/rest/profields/api/2.0" + path);
        assertEquals(path + ": " + response, 200, response.status);
        return JSON.readTree(response.bytes);
    }

    private static JsonNode field(String name) throws Exception {
        // Scans every expanded field for the first with this name; none found throws an
        // AssertionError.
        for (JsonNode field : get("/fields?expand=true")) {
            if (name.equals(field.get("name").asText())) {
                return field;
            }
        }
        throw new AssertionError("No field " + name);
    }

    @Test
    public void upgradeTasksMoveTheV1DataToV2() throws Exception {
        assertEquals("26", host.getActiveObjects(PK).getModelVersion().toString());
        JsonNode text = field("Legacy text");
        assertEquals("text", text.get("type").asText());
        assertEquals("Old budget", get("/values/projects/SAM/fields/" + text.get("id")).get("value").get("value").asText());
        JsonNode list = field("Legacy list");
        JsonNode value = get("/values/projects/SAM/fields/" + list.get("id")).get("value").get("value");
        assertEquals("G Gold", value.get("value").asText() + " " + value.get("text").asText());
        List<String> items = new ArrayList<>();
        get("/lists/" + list.get("id") + "/items").forEach(item -> items.add(item.get("value").asText() + " " + item.get("text").asText()));
        assertEquals("[G Gold, S Silver]", items.toString());

        // The old custom field 10950 is gone, and a new one with another id and the plugin's text
        // type now holds the value on SAM-1.
        assertNull(ComponentAccessor.getCustomFieldManager().getCustomFieldObject(10950L));
        assertNotEquals(10950L, text.get("customFieldId").asLong());
        CustomField recreated = ComponentAccessor.getCustomFieldManager().getCustomFieldObject(text.get("customFieldId").asLong());
        assertEquals(PK + ":profields.customfield.type.text", recreated.getCustomFieldType().getKey());
        assertEquals("Old budget", recreated.getValue(ComponentAccessor.getIssueManager().getIssueObject("SAM-1")));
    }

    @Test
    public void dataCenterNodeReindexesWhatOtherNodesAsk() throws Exception {
        Cluster cluster = host.getHostComponent(Cluster.class);
        // Exactly one listener is expected on the channel: the plugin's consumer.
        assertEquals(Collections.singletonList(host.getComponent(PK, ReindexClusterMessageConsumer.class)), cluster.getListeners("profieldsReindex"));
        // The loop below rereads this list's size, so it relies on the list growing as issues are
        // reindexed.
        List<Long> reindexed = host.getHostComponent(Issues.class).getReindexedIssueIds();
        int before = reindexed.size();
        // The "NOPE" message must add no reindexed ids, since the final check allows only the
        // issues of project 10001 after the count taken before.
        cluster.receive("profieldsReindex", "NOPE", "node2");
        cluster.receive("profieldsReindex", "SUP", "node2");
        List<Long> sup = new ArrayList<>(ComponentAccessor.getIssueManager().getIssueIdsForProject(10001L));
        // Waits at most 100 × 100 ms, about 10 s, until as many ids as SUP has issues have
        // arrived.
        for (int i = 0; i < 100 && reindexed.size() < before + sup.size(); i++) {
            Thread.sleep(100);
        }
        // The extra wait lets any surplus reindex show up, so the equality below would catch it.
        Thread.sleep(200);
        assertEquals(sup, reindexed.subList(before, reindexed.size()));
    }
}
