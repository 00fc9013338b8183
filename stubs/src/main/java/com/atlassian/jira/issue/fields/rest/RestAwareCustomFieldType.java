// Stand-in for Jira's RestAwareCustomFieldType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.rest.json.JsonData;
import com.atlassian.jira.issue.fields.rest.json.JsonType;

/** A custom field type that describes itself to the REST API. */
public interface RestAwareCustomFieldType {

    FieldTypeInfo getFieldTypeInfo(FieldTypeInfoContext fieldTypeInfoContext);

    JsonType getJsonSchema(CustomField customField);

    JsonData getJsonDefaultValue(IssueContext issueCtx, CustomField field);
}
