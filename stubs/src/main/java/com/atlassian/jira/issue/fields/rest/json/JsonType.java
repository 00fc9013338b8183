// Stand-in for Jira's JsonType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json;

/** The JSON schema of a field: its type and, for custom fields, the type key and field id. */
public class JsonType {

    private final String type;
    private final String custom;
    private final Long customId;

    public JsonType(String type, String custom, Long customId) {
        this.type = type;
        this.custom = custom;
        this.customId = customId;
    }

    public String getType() {
        return type;
    }

    public String getCustom() {
        return custom;
    }

    public Long getCustomId() {
        return customId;
    }
}
