// Stand-in for Jira's JsonData (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json;

/** A value to be written as JSON; nothing in this project reads it back. */
public class JsonData {

    public JsonData(Object data) {
    }
}
