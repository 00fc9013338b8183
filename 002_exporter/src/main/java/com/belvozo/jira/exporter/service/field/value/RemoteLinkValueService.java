/*
 * Collects the issue's remote links as the logged-in user sees them, by asking
 * RemoteIssueLinkService for them and copying the result into a new list on a RemoteLinkModel.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.bc.issue.link.RemoteIssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.exporter.model.field.RemoteLinkModel;
import com.google.common.collect.Lists;

public class RemoteLinkValueService implements ValueService {

    private RemoteIssueLinkService remoteIssueLinkService;
    private JiraAuthenticationContext jiraAuthenticationContext;

    public RemoteLinkValueService(final RemoteIssueLinkService remoteIssueLinkService, final JiraAuthenticationContext jiraAuthenticationContext) {
        this.remoteIssueLinkService = remoteIssueLinkService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public RemoteLinkModel getValue(Issue issue, Field field) {
        RemoteLinkModel model = new RemoteLinkModel();
        // The lookup uses the current request's user, so two users exporting the same issue can
        // get different lists; the links are read straight from the service's result object and
        // copied with Guava.
        model.setRemotelinks(Lists.newArrayList(remoteIssueLinkService.getRemoteIssueLinksForIssue(jiraAuthenticationContext.getLoggedInUser(), issue).getRemoteIssueLinks()));
        return model;
    }
}
