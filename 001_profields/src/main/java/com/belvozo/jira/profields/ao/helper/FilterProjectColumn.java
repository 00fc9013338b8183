/*
 * Reads a column description from JSON, taking its id and name and keeping the whole object. Both
 * constructors pass on any JSONException raised while parsing or reading those two fields.
 */
package com.belvozo.jira.profields.ao.helper;

import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;

@Deprecated
public class FilterProjectColumn {
    private static final String ID = "id";
    private static final String NAME = "name";
    private JSONObject jFilter;
    public static final String ID_KEY = "id";
    public static final String NAME_KEY = "name";
    private static final String SOURCE_KEY = "source";
    protected static final String EMPTY_STRING = "";

    private String id, name;

    /**
     * The string is parsed first and then handed to the other constructor, so malformed text fails
     * before any field is read.
     */
    public FilterProjectColumn(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    public FilterProjectColumn(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString(ID);
        name = jsonObject.getString(NAME);

        jFilter = jsonObject;
    }

    public String getId() {
        return id;
    }
}
