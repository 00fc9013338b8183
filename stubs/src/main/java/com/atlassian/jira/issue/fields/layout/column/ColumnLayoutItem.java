// Stand-in for Jira's ColumnLayoutItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.layout.column;

import com.atlassian.jira.issue.fields.Field;

public interface ColumnLayoutItem {

    Field getNavigableField();
}
