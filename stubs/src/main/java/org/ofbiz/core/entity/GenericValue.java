// Stand-in for OfBiz's GenericValue (Jira's entity row) (host API, not served by any registry): only the members this project calls.
package org.ofbiz.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** One entity row: the entity name and its field values by field name. */
public class GenericValue {

    private final String entityName;
    private final Map<String, Object> fields;

    public GenericValue(String entityName, Map<String, ?> fields) {
        this.entityName = entityName;
        this.fields = new LinkedHashMap<String, Object>(fields);
    }

    /** Also the one bean property: REST models that show a project's GenericValue are written through it. */
    public String getEntityName() {
        return entityName;
    }

    public String getString(String name) {
        Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    public Long getLong(String name) {
        Object value = fields.get(name);
        if (value == null || value instanceof Long) {
            return (Long) value;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
    }

    @Override
    public String toString() {
        return "[GenericEntity:" + entityName + "]" + fields;
    }
}
