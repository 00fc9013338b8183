// Stand-in for Jira's ChangeHistoryManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.changehistory;

import com.atlassian.jira.issue.Issue;

import java.util.List;

public interface ChangeHistoryManager {

    List<ChangeHistoryItem> getAllChangeItems(Issue issue);
}
