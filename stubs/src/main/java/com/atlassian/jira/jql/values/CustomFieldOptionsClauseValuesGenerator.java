// Stand-in for Jira's CustomFieldOptionsClauseValuesGenerator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.values;

/** Suggests the option values of a select custom field for JQL autocomplete. */
public class CustomFieldOptionsClauseValuesGenerator {
}
