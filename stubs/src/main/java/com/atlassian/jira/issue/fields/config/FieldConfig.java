// Stand-in for Jira's FieldConfig (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.config;

import com.atlassian.jira.issue.fields.CustomField;

/** One configuration (context) of a custom field. */
public interface FieldConfig {

    Long getId();

    CustomField getCustomField();
}
