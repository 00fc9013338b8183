// Stand-in for Jira's ColumnLayoutManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.layout.column;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.user.ApplicationUser;

public interface ColumnLayoutManager {

    ColumnLayout getColumnLayout(ApplicationUser user);

    ColumnLayout getColumnLayout(ApplicationUser user, SearchRequest searchRequest);
}
