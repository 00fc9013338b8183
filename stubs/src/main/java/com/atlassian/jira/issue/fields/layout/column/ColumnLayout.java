// Stand-in for Jira's ColumnLayout (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.layout.column;

import java.util.List;

public interface ColumnLayout {

    List<ColumnLayoutItem> getColumnLayoutItems();
}
