// Stand-in for Jira's FieldTypeInfoContext (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.fields.Field;

public interface FieldTypeInfoContext {

    Field getOderableField();

    IssueContext getIssueContext();
}
