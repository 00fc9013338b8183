// Stand-in for Jira's FieldLayoutItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.layout.field;

public interface FieldLayoutItem {
}
