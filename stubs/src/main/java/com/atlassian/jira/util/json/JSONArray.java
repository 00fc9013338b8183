// Stand-in for Jira's JSONArray (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A JSON array: an ordered list of values, parsed from and written as JSON text. */
public class JSONArray {

    private final List<Object> values = new ArrayList<Object>();

    public JSONArray() {
    }

    public JSONArray(Collection<?> collection) {
        if (collection != null) {
            for (Object value : collection) {
                values.add(JSONObject.wrap(value));
            }
        }
    }

    public JSONArray(Object[] array) {
        for (Object value : array) {
            values.add(JSONObject.wrap(value));
        }
    }

    public int length() {
        return values.size();
    }

    public Object get(int index) throws JSONException {
        if (index < 0 || index >= values.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return values.get(index);
    }

    public String getString(int index) throws JSONException {
        return get(index).toString();
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }

    public JSONArray put(Object value) {
        values.add(JSONObject.wrap(value));
        return this;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object value : values) {
            if (out.length() > 1) {
                out.append(',');
            }
            // Numbers are written with their plain toString, so 1.0 gives "1.0", whereas Jira's
            // JSONArray drops trailing zeros and writes "1".
            out.append(JSONObject.valueToString(value));
        }
        return out.append(']').toString();
    }
}
