// Stand-in for Jira's SearchRequestManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.user.ApplicationUser;

public interface SearchRequestManager {

    SearchRequest getSearchRequestById(ApplicationUser user, Long id);
}
