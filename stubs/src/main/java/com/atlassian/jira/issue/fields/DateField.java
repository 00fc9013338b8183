// Stand-in for Jira's DateField (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields;

/** Marks a custom field type whose values are dates. */
public interface DateField {
}
