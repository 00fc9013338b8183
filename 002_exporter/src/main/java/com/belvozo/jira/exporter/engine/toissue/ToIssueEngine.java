/*
 * Contract for linking every issue from an export's search results to one target issue.
 */
package com.belvozo.jira.exporter.engine.toissue;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;

public interface ToIssueEngine {
    void linkToIssue(IssueSearcherManager issueSearcherManager, Long targetIssueId, String linkType, Long linkId, ApplicationUser user);
}
