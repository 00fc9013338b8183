// Stand-in for Jira's JSONObject (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object: named values kept in insertion order, parsed from and written as JSON text. */
public class JSONObject {

    /** The JSON null value. */
    public static final Object NULL = new Object() {
        // Only toString is overridden, so equals stays identity and NULL.equals(null) is false
        // here, while Jira's JSONObject.NULL also reports itself equal to null.
        @Override
        public String toString() {
            return "null";
        }
    };

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    public JSONObject(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                values.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
        }
    }

    public JSONObject(String source) throws JSONException {
        JsonNode node = parse(source);
        if (!node.isObject()) {
            throw new JSONException("A JSONObject text must begin with '{'");
        }
        values.putAll(((JSONObject) fromNode(node)).values);
    }

    public Object get(String key) throws JSONException {
        Object value = key == null ? null : values.get(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public boolean getBoolean(String key) throws JSONException {
        Object value = get(key);
        if (Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value))) {
            return true;
        }
        if (Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(String.valueOf(value))) {
            return false;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a Boolean.");
    }

    public long getLong(String key) throws JSONException {
        Object value = get(key);
        try {
            // A decimal string such as "1.5" fails Long.parseLong and throws here, while Jira's
            // getLong reads text as a double and returns 1.
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    /** Puts a value; arrays, collections and maps become JSON arrays and objects, null removes the key. */
    public JSONObject put(String key, Object value) throws JSONException {
        if (key == null) {
            throw new JSONException("Null key.");
        }
        if (value == null) {
            values.remove(key);
        } else {
            checkNumber(value);
            values.put(key, wrap(value));
        }
        return this;
    }

    public JSONObject put(String key, boolean value) throws JSONException {
        return put(key, Boolean.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return out.append('}').toString();
    }

    static JsonNode parse(String source) throws JSONException {
        if (source == null) {
            throw new JSONException("Null JSON text.");
        }
        try {
            // Jackson reads strict JSON, so text that Jira's more lenient parser accepts, such as
            // unquoted keys or single-quoted strings, throws here.
            JsonNode node = new ObjectMapper().readTree(source);
            if (node == null || node.isMissingNode()) {
                throw new JSONException("Empty JSON text.");
            }
            return node;
        } catch (IOException e) {
            throw new JSONException(e);
        }
    }

    static Object fromNode(JsonNode node) {
        if (node.isObject()) {
            JSONObject object = new JSONObject();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                object.values.put(field.getKey(), fromNode(field.getValue()));
            }
            return object;
        }
        if (node.isArray()) {
            JSONArray array = new JSONArray();
            for (JsonNode element : node) {
                array.put(fromNode(element));
            }
            return array;
        }
        if (node.isNumber()) {
            return node.numberValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        return node.isNull() ? NULL : node.asText();
    }

    static Object wrap(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(Array.get(value, i));
            }
            return array;
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value);
        }
        return value instanceof Map ? new JSONObject((Map<?, ?>) value) : value;
    }

    static void checkNumber(Object value) throws JSONException {
        if ((value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
                || (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite()))) {
            throw new JSONException("JSON does not allow non-finite numbers.");
        }
    }

    static String valueToString(Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
            // Numbers keep their toString form, so 2.0 is written "2.0", where Jira's JSONObject
            // drops trailing zeros and writes "2".
            return value.toString();
        }
        return quote(value.toString());
    }

    /** The text as a JSON string literal. */
    static String quote(String text) {
        if (text == null) {
            return "\"\"";
        }
        StringBuilder out = new StringBuilder("\"");
        char previous = 0;
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '/': out.append(previous == '<' ? "\\/" : "/"); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < ' ' || (c >= '\u2028' && c <= '\u2029')) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
            previous = c;
        }
        return out.append('"').toString();
    }
}
