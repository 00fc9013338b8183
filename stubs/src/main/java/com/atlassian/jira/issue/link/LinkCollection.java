// Stand-in for Jira's LinkCollection (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.link;

import com.atlassian.jira.issue.Issue;

import java.util.List;
import java.util.Set;

public interface LinkCollection {

    Set<IssueLinkType> getLinkTypes();

    List<Issue> getAllIssues();
}
