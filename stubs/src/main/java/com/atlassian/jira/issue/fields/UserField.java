// Stand-in for Jira's UserField (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields;

/** Marks a custom field type whose values are users. */
public interface UserField {
}
