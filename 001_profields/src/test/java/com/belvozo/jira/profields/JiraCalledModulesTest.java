/*
 * Exercises the parts of the plugin that Jira calls on its own: custom field types and searchers,
 * reindexing after value changes, workflow conditions, validators and functions, listeners,
 * upgrade tasks and the public Java API. All of it runs against one host started once for the
 * class. start() creates one custom-field-backed field for each of the fourteen TYPES rows. It
 * adds items to the list, status and priority fields, sets every type's value on SAM, and sets
 * Silver as SUP's list value. Tests then read those values back through Jira's custom field
 * manager, search service, Lucene index and workflow modules. Several tests also write values on
 * SUP, MKT and HR, so they share mutable state.
 */
package com.belvozo.jira.profields;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.statistics.CustomFieldStattable;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.statistics.StatisticsMapper;
import com.atlassian.jira.plugin.workflow.WorkflowPluginFactory;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.field.text.TextFieldBuilder;
import com.belvozo.jira.profields.api.layout.LayoutService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.project.extra.ProjectExtraService;
import com.belvozo.jira.profields.project.extra.wrapper.ProjectExtra;
import com.belvozo.jira.profields.project.layout.ProjectLayoutService;
import com.belvozo.jira.profields.reindex.ReindexStatusType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.opensymphony.workflow.Condition;
import com.opensymphony.workflow.FunctionProvider;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.Validator;
import com.opensymphony.workflow.loader.ConditionDescriptor;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.lucene.document.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.data.HostData;
import standin.host.Cluster;
import standin.host.HostClient;
import standin.host.StandInHost;
import standin.jira.Fields;
import standin.jira.Issues;
import standin.jira.Projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The modules Jira itself calls: custom field types and searchers, reindexing, workflow
 * conditions, validators and functions, listeners, upgrade tasks on an empty database, the public API.
 */
public class JiraCalledModulesTest {

    /**
     * Plugin key used by module() and host.getComponent; module keys may carry a "#part" suffix.
     */
    private static final String PK = "com.belvozo.jira.profields";
    private static final String API = "/rest/profields/api/2.0";
    /**
     * Shared Jackson 2 mapper used to parse REST answers.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Field type, value set on SAM, the value's text and what its view shows. */
    private static final String[][] TYPES = {
        {"text", "\"Hello\"", "Hello", "Hello"},
        {"number", "\"12.5\"", "12.5", "12.5"},
        {"duration", "\"2h\"", "7200.0", "2h"},
        {"date", "\"2024-03-01\"", "2024-03-01", "01/Mar/24"},
        {"user", "\"user\"", "user", "Plain User"},
        {"user_multi", "[\"user\",\"manager\"]", "manager,user", "Mary Manager"},
        {"group", "\"developers\"", "developers", "developers"},
        {"group_multi", "[\"developers\",\"jira-users\"]", "developers,jira-users", "jira-users"},
        {"project", "\"SUP\"", "SUP", "Support Desk"},
        {"project_multi", "[\"SUP\",\"HR\"]", "HR,SUP", "Human Resources"},
        {"list", "\"Gold\"", "Gold", "Gold"},
        {"list_multi", "[\"Red\",\"Blue\"]", "Blue,Red", "Blue"},
        {"status", "\"On track\"", "On track", "On track"},
        {"priority", "\"Urgent\"", "Urgent", "Urgent"},
    };

    /**
     * Gives the host a fresh home directory, which JUnit deletes after the class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static StandInHost host;
    private static HostClient client;
    /** Field JSON (id, customFieldId) by type. */
    private static final Map<String, JsonNode> FIELDS = new LinkedHashMap<>();

    @BeforeClass
    public static void start() throws Exception {
        // The data file is a relative path, so tests must run with the module directory as the
        // working directory.
        host = StandInHost.start(new File("src/test/resources/host-data.json"), FOLDER.newFolder("home"));
        client = new HostClient(host);
        // customField true makes each field back a Jira custom field; the answer holds both the
        // plugin id and customFieldId.
        for (String[] type : TYPES) {
            FIELDS.put(type[0], call("POST", "/fields", "{\"name\":\"CF " + type[0] + "\",\"type\":\"" + type[0] + "\",\"customField\":true}"));
        }
        // Items are created before values, because values refer to items by their text (Gold, Red,
        // On track, Urgent).
        call("POST", "/lists/" + id("list") + "/items", "[{\"text\":\"Gold\"},{\"text\":\"Silver\"}]");
        call("POST", "/lists/" + id("list_multi") + "/items", "[{\"text\":\"Red\"},{\"text\":\"Blue\"}]");
        call("POST", "/statuses/" + id("status") + "/items", "[{\"type\":\"SUCCESS\",\"text\":\"On track\"}]");
        call("POST", "/priorities/" + id("priority") + "/items", "[{\"type\":\"HIGH1\",\"text\":\"Urgent\"}]");
        // Row index 1 is inserted raw as the JSON value, so multi types send arrays.
        for (String[] type : TYPES) {
            call("POST", "/values/projects/SAM/fields/" + id(type[0]), "{\"value\":" + type[1] + "}");
        }
        // SUP gets Silver so searches and grouping can tell it apart from SAM's Gold.
        call("POST", "/values/projects/SUP/fields/" + id("list"), "{\"value\":\"Silver\"}");
    }

    @AfterClass
    public static void stop() {
        // host stays null if start() failed early, and this check keeps that failure visible.
        if (host != null) {
            host.stop();
        }
    }

    /** Calls the REST API as admin, expects a 2xx answer and returns its JSON (null when empty). */
    private static JsonNode call(String method, String path, String body) throws Exception {
        // Every call runs as admin.
        HostClient.Response response = client.json(method, "admin", API + path, body);
        // The failure message carries the method, path and whole response.
        assertTrue(method + " " + path + ": " + response, response.status < 300);
        // Empty bodies, such as the answer to making a layout default, come back as null.
        return response.bytes.length == 0 ? null : JSON.readTree(response.bytes);
    }

    private static int id(String type) {
        // This is the plugin's own field id, which differs from the Jira custom field id read in
        // customField().
        return FIELDS.get(type).get("id").asInt();
    }

    private static CustomField customField(String type) {
        // Looks up the Jira custom field through the customFieldId returned at creation.
        return ComponentAccessor.getCustomFieldManager().getCustomFieldObject(FIELDS.get(type).get("customFieldId").asLong());
    }

    private static Issue issue(String key) {
        return ComponentAccessor.getIssueManager().getIssueObject(key);
    }

    private static Project project(String key) {
        return ComponentAccessor.getProjectManager().getProjectObjByKey(key);
    }

    /** A value's text: names and keys of users, groups and projects, item texts, comma-joined lists. */
    private static String text(Object value) {
        if (value instanceof Collection) {
            // Elements are converted one by one and then sorted, so value order does not matter:
            // ["Red","Blue"] reads "Blue,Red".
            return ((Collection<?>) value).stream().map(JiraCalledModulesTest::text).sorted().collect(Collectors.joining(","));
        }
        // Dates are formatted in the default time zone; any other type falls to String.valueOf, so
        // a duration of 2h stored as a Double reads "7200.0".
        return value instanceof ApplicationUser ? ((ApplicationUser) value).getName() : value instanceof Group ? ((Group) value).getName()
                : value instanceof Project ? ((Project) value).getKey() : value instanceof ListItem ? ((ListItem) value).getText()
                : value instanceof StatusItem ? ((StatusItem) value).getText() : value instanceof PriorityItem ? ((PriorityItem) value).getText()
                : value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : String.valueOf(value);
    }

    private static Object module(String key) {
        Object module = host.getModule(PK, key);
        // Fails with the key as message when the host has no such module.
        assertNotNull(key, module);
        return module;
    }

    @Test
    public void customFieldTypesShowTheProjectValueOnIssues() throws Exception {
        Issue sam = issue("SAM-1");
        for (String[] type : TYPES) {
            CustomField field = customField(type[0]);
            // The type key comes from the type name with underscores turned to dots, so user_multi
            // expects "...customfield.type.user.multi".
            assertEquals(PK + ":profields.customfield.type." + type[0].replace('_', '.'), field.getCustomFieldType().getKey());
            assertEquals(type[0], type[2], text(field.getValue(sam)));
            // Only the view text in row index 3 is checked with contains, so for multi types the
            // HTML is only required to show that one element.
            assertTrue(type[0] + " view", field.getColumnViewHtml(null, Collections.emptyMap(), sam).contains(type[3]));
        }
        CustomField text = customField("text");
        // HR has no text value, so its issue reads null.
        assertNull(text.getValue(issue("HR-1")));
        // The JSON holds an angle bracket, an escaped newline and a URL, to check escaping, line
        // breaks and linking in the view.
        call("POST", "/values/projects/MKT/fields/" + id("text"), "{\"value\":\"Zed <b>\\nhttp://example.com\"}");
        String html = text.getColumnViewHtml(null, Collections.emptyMap(), issue("MKT-1"));
        // The angle brackets are escaped, the newline becomes "</br>" and the URL becomes a link.
        assertTrue(html, html.contains("Zed &lt;b&gt; </br> <a href=\"http://example.com\""));
        // A custom field of the same type made directly in Jira has no plugin field behind it, so
        // it gives a null value and a blank view.
        CustomField orphan = ComponentAccessor.getCustomFieldManager().createCustomField("No field behind", null, text.getCustomFieldType(), null, null, null);
        assertNull(orphan.getValue(sam));
        assertEquals("", orphan.getColumnViewHtml(null, Collections.emptyMap(), sam).trim());
    }

    private static List<String> search(String jql) throws Exception {
        SearchService search = ComponentAccessor.getComponent(SearchService.class);
        ApplicationUser admin = ComponentAccessor.getUserManager().getUserByName("admin");
        // Parses and runs the JQL as admin with no page limit, returning issue keys in result
        // order.
        return search.search(admin, search.parseQuery(admin, jql).getQuery(), PagerFilter.getUnlimitedFilter()).getIssues()
                .stream().map(Issue::getKey).collect(Collectors.toList());
    }

    @Test
    public void searchersIndexFindAndGroupIssuesByTheProjectValue() throws Exception {
        CustomField list = customField("list");
        // Builds the issue's Lucene document; each value is stored under the custom field id.
        Document document = host.getHostComponent(Fields.class).index(issue("SAM-1"));
        assertEquals("Gold", document.get(list.getId()));
        assertEquals("developers", document.get(customField("group").getId()));
        // Only SUP's three issues hold Silver.
        assertEquals("[SUP-1, SUP-2, SUP-3]", search("cf[" + list.getIdAsLong() + "] = Silver").toString());
        assertEquals("[SAM-1, SAM-2, SAM-3, SAM-4]", search("cf[" + list.getIdAsLong() + "] = Gold AND cf["
                + customField("group").getIdAsLong() + "] = developers").toString());
        // An item text that no project holds matches nothing.
        assertTrue(search("cf[" + list.getIdAsLong() + "] = Platinum").isEmpty());
        // number clauses compare as numbers: SAM holds 12.5, SUP 12
        call("POST", "/values/projects/SUP/fields/" + id("number"), "{\"value\":\"12\"}");
        String number = "cf[" + customField("number").getIdAsLong() + "]";
        // With SAM at 12.5 and SUP at 12, "> 11.5" matches both projects and "<= 12" only SUP.
        assertEquals("[SUP-1, SUP-2, SUP-3]", search(number + " = 12").toString());
        assertEquals("[SAM-1, SAM-2, SAM-3, SAM-4, SUP-1, SUP-2, SUP-3]", search(number + " > 11.5").toString());
        assertEquals("[SUP-1, SUP-2, SUP-3]", search(number + " <= 12").toString());

        // The searcher's statistics mapper turns each indexed value back into an Option.
        StatisticsMapper<?> mapper = ((CustomFieldStattable) list.getCustomFieldSearcher()).getStatisticsMapper(list);
        Map<String, Integer> groups = new TreeMap<>();
        for (String key : search("project in (SAM, SUP, HR)")) {
            // Reads every indexed value for the mapper's document field, so a multi value could
            // count once for each element.
            for (String value : host.getHostComponent(Fields.class).index(issue(key)).getValues(mapper.getDocumentConstant())) {
                groups.merge(((Option) mapper.getValueFromLuceneField(value)).getValue(), 1, Integer::sum);
            }
        }
        // SAM's 4 issues give Gold=4 and SUP's 3 give Silver=3; HR has no list value and adds
        // nothing; the TreeMap keeps keys sorted.
        assertEquals("{Gold=4, Silver=3}", groups.toString());
    }

    @Test
    public void valueChangeReindexesTheProjectIssues() throws Exception {
        // Each value change, a single value or a multiple one, must start a reindex of SUP's
        // issues.
        assertTrue(reindexes(id("text"), "\"Changed\""));
        assertTrue(reindexes(id("list_multi"), "[\"Red\"]"));
        // clearing a multiple value saves no element
        assertTrue(reindexes(id("list_multi"), "[]"));
    }

    /** Sets SUP's value and waits for the reindex of SUP's issues that it starts. */
    private static boolean reindexes(int field, String value) throws Exception {
        Project sup = project("SUP");
        // SUP's issue ids are gathered before the change so they can be matched against the
        // reindexed ids.
        Collection<Long> issues = ComponentAccessor.getIssueManager().getIssueIdsForProject(sup.getId());
        ProjectExtraService extras = ComponentAccessor.getOSGiComponentInstanceOfType(ProjectExtraService.class);
        // Taken before the request, so a reindex that starts because of it cannot start before
        // this time.
        Date changed = new Date();
        call("POST", "/values/projects/SUP/fields/" + field, "{\"value\":" + value + "}");
        boolean reindexed = false;
        // Polls up to 100 times at 100 ms, about ten seconds, before giving up with false.
        for (int i = 0; i < 100 && !reindexed; i++) {
            Thread.sleep(100);
            ProjectExtra extra = extras.get(sup);
            // the start of this reindex first, then its end: the status read before it may be the last one's
            reindexed = extra.getLastIndexStart() != null && !extra.getLastIndexStart().before(changed)
                    && extra.getStatus() == ReindexStatusType.CORRECT
                    && host.getHostComponent(Issues.class).getReindexedIssueIds().containsAll(issues);
        }
        return reindexed;
    }

    private static Map<String, Object> issueVars(String key) {
        Map<String, Object> vars = new HashMap<>();
        // Workflow modules read the issue and its project from these transient variable names.
        vars.put("issue", issue(key));
        vars.put("proj", issue(key).getProjectObject());
        return vars;
    }

    @Test
    public void valueConditionAndValidatorCompareTheProjectValue() throws Exception {
        Condition condition = (Condition) module("profields-value-field-condition#condition-class");
        Validator validator = (Validator) module("profields-value-field-validator#validator-class");
        Map<String, String> args = new HashMap<>();
        // Arguments are all strings, as workflow descriptors store them; the field is named by its
        // plugin id.
        args.put("field_id", String.valueOf(id("list")));
        args.put("fieldComparator", "=");
        args.put("fieldValue", "Gold");
        assertTrue(condition.passesCondition(issueVars("SAM-1"), args, null));
        // Returns normally because SAM holds Gold.
        validator.validate(issueVars("SAM-1"), args, null);
        // HR has no list value, so "= Gold" fails.
        assertFalse(condition.passesCondition(issueVars("HR-1"), args, null));
        args.put("fieldComparator", "!=");
        // SUP holds Silver, so "!= Gold" passes.
        assertTrue(condition.passesCondition(issueVars("SUP-1"), args, null));
        assertFalse(condition.passesCondition(issueVars("SAM-1"), args, null));
        try {
            validator.validate(issueVars("SAM-1"), args, null);
            fail("validated");
        } catch (InvalidInputException e) {
            // The message names the field, the comparator and the expected value.
            assertEquals("The project's Profields value does not meet: CF list != Gold", e.getMessage());
        }

        WorkflowPluginFactory factory = (WorkflowPluginFactory) module("profields-value-field-condition");
        Map<String, Object> form = new HashMap<>();
        // Wraps each value in a String array the way form parameters arrive; getDescriptorParams
        // turns them back into descriptor arguments.
        args.forEach((name, value) -> form.put(name, new String[]{value}));
        ConditionDescriptor descriptor = new ConditionDescriptor();
        descriptor.getArgs().putAll(factory.getDescriptorParams(form));
        Map<String, ?> view = factory.getVelocityParams("view", descriptor);
        // For the view, the stored field id is resolved to the field's name.
        assertEquals("CF list", view.get("fieldName"));
        assertEquals("!=", view.get("fieldComparator"));
    }

    private static Map<String, String> script(String code) {
        // Builds the arguments of a script module; source type "1" reads back as INLINE in the
        // factory's edit parameters.
        Map<String, String> args = new HashMap<>();
        args.put("profields_script_description", "a script");
        args.put("profields_script_sourcetype", "1");
        args.put("profields_script_source", code);
        return args;
    }

    @Test
    public void groovyWorkflowModulesRunTheirScript() throws Exception {
        Condition condition = (Condition) module("profields-script-condition#condition-class");
        // The script sees the transient issue and project as "issue" and "project".
        assertTrue(condition.passesCondition(issueVars("SAM-2"), script("issue.key == 'SAM-2' && project.key == 'SAM'"), null));
        assertFalse(condition.passesCondition(issueVars("SUP-1"), script("issue.key == 'SAM-2'"), null));
        // A result that is not a boolean makes the condition fail.
        assertFalse(condition.passesCondition(issueVars("SAM-2"), script("'not a boolean'"), null));
        Validator validator = (Validator) module("profields-script-validator#validator-class");
        // Passes when the script finishes without throwing, whatever it returns.
        validator.validate(issueVars("SAM-2"), script("issue.key"), null);
        try {
            validator.validate(issueVars("SAM-2"), script("throw new IllegalStateException('No budget for ' + issue.key)"), null);
            fail("validated");
        } catch (InvalidInputException e) {
            // The script exception's message becomes the InvalidInputException message.
            assertEquals("No budget for SAM-2", e.getMessage());
        }
        FunctionProvider function = (FunctionProvider) module("profields-script-function#function-class");
        // The script's side effect is checked through a system property.
        function.execute(issueVars("SAM-3"), script("System.setProperty('profields.test.function', issue.key)"), null);
        assertEquals("SAM-3", System.getProperty("profields.test.function"));
        // A failing script must not make execute throw.
        function.execute(issueVars("SAM-3"), script("throw new IllegalStateException('logged only')"), null);

        WorkflowPluginFactory factory = (WorkflowPluginFactory) module("profields-script-condition");
        Map<String, Object> form = new HashMap<>();
        script("true").forEach((name, value) -> form.put(name, new String[]{value}));
        ConditionDescriptor descriptor = new ConditionDescriptor();
        descriptor.getArgs().putAll(factory.getDescriptorParams(form));
        assertEquals("a script", factory.getVelocityParams("view", descriptor).get("profields_script_description"));
        assertEquals("INLINE", String.valueOf(factory.getVelocityParams("edit-parameters", descriptor).get("profields_script_sourcetype")));
    }

    @Test
    public void listenersActOnProjectEventsAndPluginEnabling() throws Exception {
        // The layout is made default before the project exists, so the creation listener gives it
        // to the new project.
        int layout = call("POST", "/layouts", "{\"name\":\"Default layout\",\"sections\":[]}").get("id").asInt();
        call("POST", "/layouts/" + layout + "/default", null);
        Projects projects = host.getHostComponent(Projects.class);
        HostData.Project record = new HostData.Project();
        record.key = "NEW";
        record.name = "New project";
        record.lead = "admin";
        Project created = projects.createProject(record);
        assertEquals(layout, call("GET", "/layouts/projects/NEW", null).get("id").asInt());
        assertNotNull(ComponentAccessor.getOSGiComponentInstanceOfType(ProjectExtraService.class).get(created).getCreationDate());
        ApplicationUser admin = ComponentAccessor.getUserManager().getUserByName("admin");
        // Deleting the project must remove its layout link.
        projects.deleteProject(admin, projects.validateDeleteProject(admin, "NEW"));
        assertNull(host.getComponent(PK, ProjectLayoutService.class).getLayout(created));
        // The "profieldsReindex" cluster channel must have no listener registered.
        assertTrue(host.getHostComponent(Cluster.class).getListeners("profieldsReindex").isEmpty());

        HostData data = host.getHostComponent(HostData.class);
        // Snapshot of the grants that were seeded, compared again after the plugin is enabled a
        // second time.
        String seeded = grants(data);
        assertTrue(seeded, seeded.contains("Default Permission Scheme: PROFIELDS_VIEW_PROJECT_VALUES applicationRole null"));
        assertTrue(seeded, seeded.contains("Default Permission Scheme: PROFIELDS_EDIT_PROJECT_VALUES projectrole 10002"));
        assertTrue(seeded, seeded.contains("Default Permission Scheme: PROFIELDS_ASSOCIATE_PROJECT_VALUES projectrole 10002"));
        // A scheme other than the default one must not receive the edit grant.
        assertFalse(seeded, seeded.contains("Seeded Permission Scheme: PROFIELDS_EDIT_PROJECT_VALUES projectrole"));
        assertEquals(Collections.singletonList("jira-administrators"), data.globalPermissions.get("PROFIELDS_EXECUTE_BULKCHANGE"));
        // Republishing the plugin-enabled event must leave the grants and the global permission
        // unchanged, which shows the seeding does not add duplicates.
        host.getHostComponent(com.atlassian.event.api.EventPublisher.class)
                .publish(new PluginEnabledEvent(ComponentAccessor.getPluginAccessor().getPlugin(PK)));
        assertEquals(seeded, grants(data));
        assertEquals(Collections.singletonList("jira-administrators"), data.globalPermissions.get("PROFIELDS_EXECUTE_BULKCHANGE"));
    }

    /** The Profields grants of every permission scheme, one a line. */
    private static String grants(HostData data) {
        List<String> lines = new ArrayList<>();
        for (HostData.PermissionScheme scheme : data.permissionSchemes) {
            for (HostData.Grant grant : scheme.grants) {
                // Keeps only permissions named with the plugin's prefix.
                if (grant.permission.startsWith("PROFIELDS")) {
                    // A null parameter prints as "null", which the "applicationRole null" check
                    // expects.
                    lines.add(scheme.name + ": " + grant.permission + " " + grant.type + " " + grant.parameter);
                }
            }
        }
        return String.join("\n", lines);
    }

    @Test
    public void upgradeTasksOnAnEmptyDatabaseLeaveTheV2Tables() throws Exception {
        // On an empty database the upgrade tasks must end at model version 26.
        assertEquals("26", host.getActiveObjects(PK).getModelVersion().toString());
        JsonNode migration = JSON.readTree(client.get("admin", "/rest/profields/internal/2.0/integrity/migration").bytes);
        assertTrue(migration.toString(), migration.get("complete").asBoolean());
        List<String> tables = new ArrayList<>();
        try (Connection connection = host.getHostComponent(DataSource.class).getConnection();
             ResultSet rs = connection.getMetaData().getTables(null, null, "AO_00B950_AO%", null)) {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        }
        assertEquals(15, tables.size());
    }

    @Test
    public void publicApiGivesWhatRestGives() throws Exception {
        // The public services are OSGi components, so they are fetched from the plugin's
        // container, not from Jira's own.
        FieldService fields = ComponentAccessor.getOSGiComponentInstanceOfType(FieldService.class);
        ValueService values = ComponentAccessor.getOSGiComponentInstanceOfType(ValueService.class);
        TextFieldBuilder builder = fields.getTextFieldBuilder();
        builder.setName("Api field");
        // The field is created from the builder after its name is set, then read back over REST.
        TextField created = fields.create(builder);
        JsonNode field = call("GET", "/fields/" + created.getId(), null);
        assertEquals("Api field", field.get("name").asText());
        assertEquals("text", field.get("type").asText());
        // A value set through the Java API must come back through REST.
        values.setValue(project("HR"), created, "from api");
        assertEquals("from api", call("GET", "/values/projects/HR/fields/" + created.getId(), null).get("value").get("value").asText());

        ListField list = (ListField) fields.get(id("list"));
        // SUP holds Silver as set in start(), because no test writes the list field on SUP.
        assertEquals("Silver", values.getValue(project("SUP"), list).getText());
        List<String> items = new ArrayList<>();
        call("GET", "/lists/" + list.getId() + "/items", null).forEach(item -> items.add(item.get("text").asText()));
        // Items must come in the same order through REST and through ListItemService.
        assertEquals(items, ComponentAccessor.getOSGiComponentInstanceOfType(ListItemService.class).getItems(list)
                .stream().map(ListItem::getText).collect(Collectors.toList()));
        int layout = call("POST", "/layouts", "{\"name\":\"Api layout\",\"sections\":[]}").get("id").asInt();
        // Links the layout to MKT by project id, then reads it back through LayoutService by
        // project and by id.
        call("POST", "/layouts/" + layout + "/projects/" + project("MKT").getId(), null);
        LayoutService layouts = ComponentAccessor.getOSGiComponentInstanceOfType(LayoutService.class);
        assertEquals("Api layout", layouts.getByProject(project("MKT")).getName());
        assertEquals(call("GET", "/layouts/" + layout, null).get("name").asText(), layouts.get(layout).getName());
    }
}
