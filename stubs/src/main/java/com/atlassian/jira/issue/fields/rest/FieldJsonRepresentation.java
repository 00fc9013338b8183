// Stand-in for Jira's FieldJsonRepresentation (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.fields.rest.json.JsonData;

/** A field value as it appears in the REST API. */
public class FieldJsonRepresentation {

    private final JsonData standardData;

    public FieldJsonRepresentation(JsonData standardData) {
        this.standardData = standardData;
    }

    public JsonData getStandardData() {
        return standardData;
    }
}
