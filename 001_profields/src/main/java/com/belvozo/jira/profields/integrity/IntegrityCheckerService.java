/*
 * Runs one integrity check over the plugin's stored tables, chosen by a string id. Each call
 * builds a new checker from the injected table managers, runs it, and returns the checks it
 * reports. Because the checker is built fresh each time, nothing carries over between calls. An
 * unknown id falls back to a checker marked as not implemented.
 */
package com.belvozo.jira.profields.integrity;

import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.integrity.checker.FieldTableChecker;
import com.belvozo.jira.profields.integrity.checker.IntegrityChecker;
import com.belvozo.jira.profields.integrity.checker.ItemTableChecker;
import com.belvozo.jira.profields.integrity.checker.LayoutItemTableChecker;
import com.belvozo.jira.profields.integrity.checker.LayoutProjectTableChecker;
import com.belvozo.jira.profields.integrity.checker.LayoutTableChecker;
import com.belvozo.jira.profields.integrity.checker.NeedImplementationChecker;
import com.belvozo.jira.profields.integrity.checker.ValueTableChecker;

import java.util.List;

public class IntegrityCheckerService {

    /**
     * These ids are the only values that choose a real checker. Any other string reaches the
     * default branch.
     */
    public static final String FIELD_TABLE_CHECKER = "field-table";
    public static final String ITEM_TABLE_CHECKER = "item-table";
    public static final String LAYOUT_TABLE_CHECKER = "layout-table";
    public static final String LAYOUT_PROJECT_TABLE_CHECKER = "layout-project-table";
    public static final String LAYOUT_ITEM_TABLE_CHECKER = "layout-item-table";
    public static final String VALUE_TABLE_CHECKER = "value-table";


    /**
     * These managers are only passed to the checkers, and each checker receives just the tables it
     * compares.
     */
    private final FieldMgr fieldMgr;
    private final ConnectionMgr connectionMgr;
    private final ListItemMgr listItemMgr;
    private final LayoutMgr layoutMgr;
    private final ProjectLayoutMgr projectLayoutMgr;
    private final ViewItemMgr viewItemMgr;
    private final ProjectValueMgr projectValueMgr;

    public IntegrityCheckerService(FieldMgr fieldMgr, ConnectionMgr connectionMgr, ListItemMgr listItemMgr,
                                   LayoutMgr layoutMgr, ProjectLayoutMgr projectLayoutMgr, ViewItemMgr viewItemMgr, ProjectValueMgr projectValueMgr) {
        this.fieldMgr = fieldMgr;
        this.connectionMgr = connectionMgr;
        this.listItemMgr = listItemMgr;
        this.layoutMgr = layoutMgr;
        this.projectLayoutMgr = projectLayoutMgr;
        this.viewItemMgr = viewItemMgr;
        this.projectValueMgr = projectValueMgr;
    }

    /**
     * A switch on a null id throws NullPointerException, which is not caught, so check(null)
     * throws.
     */
    private IntegrityChecker getIntegrityChecker(String id) {
        switch (id) {
            case FIELD_TABLE_CHECKER:
                return new FieldTableChecker(fieldMgr, connectionMgr);
            case ITEM_TABLE_CHECKER:
                return new ItemTableChecker(listItemMgr, fieldMgr);
            case LAYOUT_TABLE_CHECKER:
                return new LayoutTableChecker(layoutMgr);
            case LAYOUT_PROJECT_TABLE_CHECKER:
                return new LayoutProjectTableChecker(projectLayoutMgr, layoutMgr);
            case LAYOUT_ITEM_TABLE_CHECKER:
                return new LayoutItemTableChecker(viewItemMgr, layoutMgr, fieldMgr);
            case VALUE_TABLE_CHECKER:
            	// The value table checker gets only the project value manager, unlike the others,
            	// which also receive related managers.
            	return new ValueTableChecker(projectValueMgr);
            default:
                return new NeedImplementationChecker();
        }
    }

    /**
     * run is called before getChecks on the same new instance, so the list returned comes from
     * this run alone.
     */
    public List<Check> check(String id) {
        IntegrityChecker integrityChecker = getIntegrityChecker(id);
        integrityChecker.run();
        return integrityChecker.getChecks();
    }

}
