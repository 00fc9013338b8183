// Stand-in for Jira's FieldJsonRepresentation (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.fields.rest.json.JsonData;

/** A field value as it appears in the REST API; nothing in this project reads it back. */
public class FieldJsonRepresentation {

    public FieldJsonRepresentation(JsonData standardData) {
    }
}
