// Stand-in for Jira's FieldConfigItemType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.config;

public interface FieldConfigItemType {
}
