// Stand-in for Jira's RemoteIssueLinkService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.issue.link;

import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.RemoteIssueLink;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

import java.util.Collections;
import java.util.List;

public interface RemoteIssueLinkService {

    RemoteIssueLinkListResult getRemoteIssueLinksForIssue(ApplicationUser user, Issue issue);

    /** The remote links of an issue, as the given user may see them. */
    class RemoteIssueLinkListResult extends ServiceResultImpl {

        private final List<RemoteIssueLink> remoteIssueLinks;

        public RemoteIssueLinkListResult(ErrorCollection errorCollection, List<RemoteIssueLink> remoteIssueLinks) {
            super(errorCollection);
            this.remoteIssueLinks = remoteIssueLinks == null ? Collections.<RemoteIssueLink>emptyList() : remoteIssueLinks;
        }

        public List<RemoteIssueLink> getRemoteIssueLinks() {
            return remoteIssueLinks;
        }
    }
}
