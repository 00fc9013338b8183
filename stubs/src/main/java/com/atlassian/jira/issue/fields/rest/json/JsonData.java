// Stand-in for Jira's JsonData (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json;

/** A value to be written as JSON. */
public class JsonData {

    private final Object data;

    public JsonData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
