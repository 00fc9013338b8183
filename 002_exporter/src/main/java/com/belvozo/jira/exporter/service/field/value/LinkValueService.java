/*
 * Builds a LinkModel for one issue: for each direction from FieldModelUtil, a map from link-type
 * name to the keys of linked issues, plus the link collection itself. The collection supplies both
 * the link types to report and the ids of linked issues that may appear; the per-direction link
 * lists from IssueLinkManager are then filtered against them. Any direction that isOutwardDir
 * rejects is handled as inward.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.exporter.model.field.LinkModel;
import com.belvozo.jira.exporter.model.util.FieldModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private IssueLinkManager issueLinkManager;
    private JiraAuthenticationContext jiraAuthenticationContext;

    public LinkValueService(IssueLinkManager issueLinkManager, JiraAuthenticationContext jiraAuthenticationContext) {
        this.issueLinkManager = issueLinkManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public LinkModel getValue(Issue issue, Field field) {
        LinkModel model = new LinkModel();
        // The collection is fetched for the logged-in user, so its link types reflect that user's
        // view; the per-direction link lists below are fetched without a user, so their linked
        // issues are kept only when they appear in the collection.
        LinkCollection linkCollection = issueLinkManager.getLinkCollection(issue, jiraAuthenticationContext.getLoggedInUser());
        Set<IssueLinkType> issueLinkTypes = linkCollection.getLinkTypes();
        // Kept in a set so each per-link membership check below is a hash lookup instead of a scan
        // of the collection.
        Set<Long> visibleIssueIds = new HashSet<Long>();
        for (Issue visibleIssue : linkCollection.getAllIssues()) {
            visibleIssueIds.add(visibleIssue.getId());
        }
        for (String linkDir : FieldModelUtil.LINK_DIRECTIONS) {
            // A fresh map per direction, so outward and inward results never mix.
            Map<String, List<String>> linkedIssuesKeysByLinkType = new HashMap<String, List<String>>();
            List<IssueLink> links = FieldModelUtil.isOutwardDir(linkDir) ? issueLinkManager.getOutwardLinks(issue.getId()) : issueLinkManager.getInwardLinks(issue.getId());
            // Only types present in the collection are reported; a link whose type is absent from
            // it is skipped. Work grows as types times links for each direction.
            for (IssueLinkType issueLinkType : issueLinkTypes) {
                List<String> issueKeys = new ArrayList<String>();
                for (IssueLink issueLink : links) {
                    if (issueLink.getIssueLinkType().equals(issueLinkType)) {
                        // On an outward link this issue is the source, so the other end is the
                        // destination; on an inward link it is the reverse.
                        Issue linkedIssue = FieldModelUtil.isOutwardDir(linkDir) ? issueLink.getDestinationObject() : issueLink.getSourceObject();
                        if (visibleIssueIds.contains(linkedIssue.getId())) {
                            issueKeys.add(linkedIssue.getKey());
                        }
                    }
                }
                // Types with no kept issue get no entry, so the map holds no empty lists. Example:
                // outward Blocks links to B (in the collection) and C (not) give {Blocks=[key of
                // B]}; with only C there is no Blocks key.
                if (issueKeys.size() > 0) {
                    linkedIssuesKeysByLinkType.put(issueLinkType.getName(), issueKeys);
                }
            }
            if (FieldModelUtil.isOutwardDir(linkDir)) {
                model.setOutwardLinkedIssuesKeysByLinkType(linkedIssuesKeysByLinkType);
            } else {
                model.setInwardLinkedIssuesKeysByLinkType(linkedIssuesKeysByLinkType);
            }
        }
        model.setLinks(linkCollection);
        return model;
    }
}
