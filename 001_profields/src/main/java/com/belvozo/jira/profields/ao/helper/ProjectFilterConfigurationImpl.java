/*
 * Wraps a JSON object that holds a filter's sort column, sort direction, column list and mode, and
 * reads each part on demand into a typed value. The getters catch their own errors: a missing or
 * malformed part gives null, or an empty list for the columns, so callers must handle absent
 * values. Setting the JSON replaces the whole object. A string that fails to parse is logged and
 * leaves the previous object in place.
 */
package com.belvozo.jira.profields.ao.helper;

import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.apache.log4j.Logger;

@Deprecated
public class ProjectFilterConfigurationImpl {
    public static final String SORT_COLUMN = "sortColumn";
    public static final String SORT_DIRECTION = "sortDirection";
    public static final String COLUMNS = "columns";
    public static final String MODE = "mode";

    private JSONObject json;
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Starts with an empty object so the getters work before any setJson call.
     */
    public ProjectFilterConfigurationImpl() {
        json = new JSONObject();
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setJson(String jsonString) {
        try {
            setJson(new JSONObject(jsonString));
        } catch (Exception ex) {
            logger.error("Error setting configuration " + ex.getMessage());
        }
    }

    @XmlElement
    public FilterProjectColumn getSortColumn() {
        try {
            return new FilterProjectColumn(json.getJSONObject(SORT_COLUMN));
        } catch (Exception ex) {
            return null;
        }
    }

    @XmlElement
    public List<FilterProjectColumn> getColumns() {
        List<FilterProjectColumn> columns = new ArrayList<FilterProjectColumn>();

        JSONArray jColumns;
        try {
            jColumns = json.getJSONArray(COLUMNS);
            // An entry that fails to parse is logged and skipped, so the list keeps the valid
            // entries in their original order.
            for (int i = 0; i < jColumns.length(); i++) {
                try {
                    columns.add(new FilterProjectColumn(jColumns.getJSONObject(i)));
                } catch (Exception ex) {
                    logger.error("Error creating column " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            // Reached when the columns array cannot be read. Clearing the list makes the result
            // empty.
            columns.clear();
        }

        return columns;
    }

    @XmlElement
    public SortDirection getSortDirection() {
        try {
            return SortDirection.byName(json.getString(SORT_DIRECTION));
        } catch (Exception ex) {
            return null;
        }
    }

    public NavigatorMode getMode() {
        try {
            return NavigatorMode.byName(json.getString(MODE));
        } catch (Exception ex) {
            return null;
        }
    }

    public JSONObject getJson() {
        return json;
    }
}
