// Stand-in for Jira's SelectCustomFieldClauseContextFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.context;

import com.atlassian.jira.issue.fields.CustomField;

/** Clause context of a select custom field. */
public class SelectCustomFieldClauseContextFactory implements ClauseContextFactory {

    public SelectCustomFieldClauseContextFactory(CustomField customField) {
    }
}
