// Stand-in for Jira's RestCustomFieldTypeOperations (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.fields.CustomField;

public interface RestCustomFieldTypeOperations {

    RestFieldOperationsHandler getRestFieldOperation(CustomField field);
}
