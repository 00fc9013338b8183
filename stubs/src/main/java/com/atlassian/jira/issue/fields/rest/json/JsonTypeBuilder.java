// Stand-in for Jira's JsonTypeBuilder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json;

public final class JsonTypeBuilder {

    private JsonTypeBuilder() {
    }

    public static JsonType custom(String type, String custom, Long customId) {
        return new JsonType(type, custom, customId);
    }
}
