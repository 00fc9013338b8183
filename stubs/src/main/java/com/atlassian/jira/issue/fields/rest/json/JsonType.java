// Stand-in for Jira's JsonType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json;

/** The JSON schema of a field (its type and, for custom fields, the type key and field id); nothing in this project reads it back. */
public class JsonType {

    public JsonType(String type, String custom, Long customId) {
    }
}
