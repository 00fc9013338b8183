/*
 * Checks the side effects the v2 active-object managers have on other records, using components of
 * a running host that is started once per class from host-data.json, with admin as the current
 * user. A field delete removes its values, value history, list items, view items and filter
 * columns, and clears the filter's sort column. Filter and connection deletes clear whatever
 * refers to them. A new parent value drops child values. IN lists bind their values literally.
 * Administrator changes write general history rows. All tests share one host and database, so each
 * works on records it creates.
 */
package com.belvozo.jira.profields.ao.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.general.AOHistoricalGeneral;
import com.belvozo.jira.profields.ao.v2.historical.general.HistoricalGeneralMgr;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.permission.AOPermission;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgr;
import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.FavouriteFilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.api.field.FieldType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.host.StandInHost;

/**
 * The rules the v2 managers carry, on the managers as the running plugin holds them: the cascades
 * of deletes, parent and child lists, IN lists and the general history of administrators.
 */
public class ManagerRulesTest {

    /**
     * Plugin key that getComponent needs to find each manager.
     */
    private static final String PK = "com.belvozo.jira.profields";

    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Static and set once in start, so data created by one test is still there for later tests.
     */
    private static StandInHost host;
    private static FieldMgr fields;
    private static ProjectValueMgr values;
    private static ListItemMgr items;

    @BeforeClass
    public static void start() throws Exception {
        host = StandInHost.start(new File(ManagerRulesTest.class.getResource("/host-data.json").toURI()), FOLDER.newFolder("home"));
        // The user recorded in history rows. The last test expects every row to end in "by admin"
        // because of this.
        host.setCurrentUser("admin");
        fields = host.getComponent(PK, FieldMgr.class);
        values = host.getComponent(PK, ProjectValueMgr.class);
        items = host.getComponent(PK, ListItemMgr.class);
    }

    @AfterClass
    public static void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void fieldDeleteTakesItsValuesHistoryItemsViewItemsAndFilterColumnsAlong() {
        // Region is the field that gets deleted. Other is the control field, and its value, view
        // item and column must all survive.
        AOField region = fields.create(FieldType.LIST, "Region", null, null);
        AOField other = fields.create(FieldType.TEXT, "Other", null, null);
        items.create(region, "text", "north", 1, "North");
        values.create(10000L, region, "north", "North", null);
        values.create(10000L, other, "x", "X", null);
        HistoricalFieldMgr history = host.getComponent(PK, HistoricalFieldMgr.class);
        assertEquals("written by the woven create", 1, history.getByField(region).length);
        ViewItemMgr viewItems = host.getComponent(PK, ViewItemMgr.class);
        AOLayout layout = host.getComponent(PK, LayoutMgr.class).create("Cascade", null);
        viewItems.create(layout, 1, "Box", null, region, true);
        viewItems.create(layout, 2, "Box", null, other, false);
        FilterMgr filters = host.getComponent(PK, FilterMgr.class);
        FilterFieldsMgr columns = host.getComponent(PK, FilterFieldsMgr.class);
        // The region id passed here is the filter's sort column, which the field delete must later
        // reset to null.
        AOFilter filter = filters.create("By region", null, "key = SAM", "admin", true, false, false, region.getID(), true);
        columns.create(1, filter.getID(), region.getID());
        columns.create(2, filter.getID(), other.getID());

        // Deleting region should touch only region's records. The assertions below check that
        // other's view item, its filter column and its value are still the only ones left.
        fields.delete(fields.get(region.getID()));
        assertNull(fields.get(region.getID()));
        assertEquals(0, values.getByField(region.getID()).length);
        assertEquals("the value's delete entry too", 0, history.getByField(region).length);
        assertEquals(0, items.getByFieldId(region.getID()).length);
        AOViewItem[] left = viewItems.getByLayout(layout);
        assertEquals(1, left.length);
        assertEquals((Integer) other.getID(), left[0].getFieldId());
        assertEquals(1, columns.get(filter).length);
        assertEquals((Integer) other.getID(), columns.get(filter)[0].getFieldId());
        assertNull(filters.get(filter.getID()).getSortColumn());
        assertEquals(1, values.getByField(other.getID()).length);
    }

    @Test
    public void filterAndConnectionDeletesClearWhatPointsAtThem() throws Exception {
        FilterMgr filters = host.getComponent(PK, FilterMgr.class);
        FilterFieldsMgr columns = host.getComponent(PK, FilterFieldsMgr.class);
        FavouriteFilterMgr favourites = host.getComponent(PK, FavouriteFilterMgr.class);
        // A filter with no sort column, one column on field id 1, and a favourite, so the delete
        // must clear both the column and the favourite.
        AOFilter filter = filters.create("Shared", null, "key = SUP", "manager", true, false, false, null, true);
        columns.create(1, filter.getID(), 1);
        favourites.create(filter.getID(), "Shared", "user");
        filters.delete(filter);
        assertNull(filters.get(filter.getID()));
        assertEquals(0, columns.get(filter).length);
        assertNull(favourites.getByFilterId(filter.getID()));

        ConnectionMgr connections = host.getComponent(PK, ConnectionMgr.class);
        AOConnection connection = connections.create(ConnectionType.DATABASE, "Cities", "", "{}");
        // A list-external field that names the connection in its JSON data. That link is what
        // getByConnection finds.
        AOField city = fields.create(FieldType.LIST_EXTERNAL, "City", null, null, "{\"connectionId\":" + connection.getID() + ",\"query\":\"q\"}");
        assertEquals(1, fields.getByConnection(connection.getID()).length);
        connections.delete(connection);
        assertNull(connections.get(connection.getID()));
        // Deleting the connection keeps the field but sets connectionId in its data to JSON null,
        // which isNull detects.
        assertTrue(new ObjectMapper().readTree(fields.get(city.getID()).getData()).get("connectionId").isNull());
    }

    @Test
    public void aNewParentValueDropsTheChildValuesOfTheOldOne() {
        AOField area = fields.create(FieldType.LIST, "Area", null, null);
        // Town's parent field is area, set through parentId in the field data.
        AOField town = fields.create(FieldType.LIST, "Town", null, null, "{\"parentId\":" + area.getID() + "}");
        values.create(10000L, town, "oslo", "Oslo", "north");
        values.create(10001L, town, "oslo", "Oslo", "north");
        // The parent id stored on a child value comes from its field's parentId, not from any
        // argument passed to create.
        assertEquals((Integer) area.getID(), values.getByFieldAndProject(town.getID(), 10000L)[0].getParentId());
        // Setting area to north, the same parent value the town rows already name, keeps the child
        // row.
        values.create(10000L, area, "north", "North", null);
        assertEquals("same parent value", 1, values.getByFieldAndProject(town.getID(), 10000L).length);
        values.delete(values.getByFieldAndProject(area.getID(), 10000L));
        // The delete must write a history row under area going from north to an empty string.
        assertTrue("the delete's history entry names its field", Arrays.stream(host.getComponent(PK, HistoricalFieldMgr.class).getByField(area))
                .anyMatch(entry -> "north".equals(entry.getOldValue()) && "".equals(entry.getNewValue())));
        // Changing area to south in project 10000 drops town's value there, but project 10001
        // keeps its own.
        values.create(10000L, area, "south", "South", null);
        assertEquals("other parent value", 0, values.getByFieldAndProject(town.getID(), 10000L).length);
        assertEquals("other project", 1, values.getByFieldAndProject(town.getID(), 10001L).length);
    }

    @Test
    public void inListsBindTheirValuesQuotesAndAllIncluded() {
        PermissionMgr permissions = host.getComponent(PK, PermissionMgr.class);
        permissions.create(RoleType.USER, "o'brien");
        permissions.create(RoleType.USER, "user");
        permissions.create(RoleType.GROUP, "user");
        TreeSet<String> found = new TreeSet<>();
        // The third actor contains quotes and parentheses, yet it matches no row, so the values
        // are bound as literals. The group row named user is also left out, because the type is
        // part of the filter.
        for (AOPermission permission : permissions.get(RoleType.USER, "o'brien", "user", "x') OR (1=1")) {
            found.add(permission.getType() + ":" + permission.getRoleActor());
        }
        assertEquals("[User:o'brien, User:user]", found.toString());
        // An empty IN list returns no rows instead of failing.
        assertEquals(0, permissions.get(RoleType.USER, new String[0]).length);

        AOField code = fields.create(FieldType.TEXT, "Code", null, null);
        values.create(10000L, code, "O'Neil", "O'Neil", null);
        values.create(10001L, code, "beta", "beta", null);
        values.create(10002L, code, "gamma", "gamma", null);
        List<Object> wanted = new ArrayList<>();
        // 1500 values that match nothing make a long IN list. Then null and two case-changed
        // spellings are added. Only projects 10000 and 10001 come back, so the match ignores case
        // and the null entry matches nothing. Gamma was never asked for.
        for (int i = 0; i < 1500; i++) {
            wanted.add("v" + i);
        }
        wanted.addAll(Arrays.asList(null, "o'neil", "BETA"));
        List<Long> projects = new ArrayList<>();
        values.fillByFieldAndValueInOperator(projects, code.getID(), wanted.toArray(), AOProjectValue::getProjectId);
        // Sorting makes the check independent of the order in which the manager fills the list.
        projects.sort(null);
        assertArrayEquals(new Long[] {10000L, 10001L}, projects.toArray());
    }

    @Test
    public void administratorChangesWriteTheirGeneralHistory() {
        PermissionMgr permissions = host.getComponent(PK, PermissionMgr.class);
        HistoricalGeneralMgr history = host.getComponent(PK, HistoricalGeneralMgr.class);
        // The count is taken first because other tests also write Permission history. Only the
        // rows after this index belong to this test.
        int before = history.getByType("Permission").length;
        AOPermission permission = permissions.create(RoleType.GROUP, "developers");
        permission.setRoleActor("testers");
        permissions.save(permission);
        permissions.delete(permission);
        List<String> rows = new ArrayList<>();
        AOHistoricalGeneral[] all = history.getByType("Permission");
        // Sorting by id puts rows in creation order. Create names developers, while Update and
        // Delete both name testers, the actor after the change.
        Arrays.sort(all, (a, b) -> a.getID() - b.getID());
        for (AOHistoricalGeneral row : Arrays.copyOfRange(all, before, all.length)) {
            rows.add(row.getOperation() + " " + row.getName() + " (" + row.getDescription() + ") by " + row.getUser());
        }
        assertEquals("[Create developers (Group) by admin, Update testers (Group) by admin, Delete testers (Group) by admin]", rows.toString());
    }
}
