// Stand-in for Jira's FieldValuesHolder (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.transport;

import java.util.Map;

/** The submitted field values of a form, by field id. */
public interface FieldValuesHolder extends Map<String, Object> {
}
