// Stand-in for Jira's JSONException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.json;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
