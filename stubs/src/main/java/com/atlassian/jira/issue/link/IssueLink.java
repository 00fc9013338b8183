// Stand-in for Jira's IssueLink (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

public interface IssueLink {

    Issue getSourceObject();

    Issue getDestinationObject();

    IssueLinkType getIssueLinkType();
}
