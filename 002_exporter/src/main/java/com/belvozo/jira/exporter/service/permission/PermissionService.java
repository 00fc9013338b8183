package com.belvozo.jira.exporter.service.permission;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Linking needs rights on both ends of the link: link rights on the source issue and browse rights
 * on the destination's project.
 */
public interface PermissionService {

    /**
     * Checks if the user has permission to link the issues.
     * LINK_ISSUES permission into the source issue
     * BROWSE_PROJECTS permission into the destination issue
     * The destination issue is looked up by its id
     * @param sourceIssue issue object original
     * @param destinationIssueId destination id object
     * @param user current user
     * @return true if the user has permission
     */
    boolean hasPermissionToLinkIssue(Issue sourceIssue,
                                     Long destinationIssueId,
                                     ApplicationUser user);

    /**
     * Checks if the user has permission to link the issues.
     * LINK_ISSUES permission into the source issue
     * BROWSE_PROJECTS permission into the destination issue
     * @param sourceIssue issue object original
     * @param destinationIssue destination issue object
     * @param user current user
     * @return true if the user has permission
     */
    boolean hasPermissionToLinkIssue(Issue sourceIssue,
                                     Issue destinationIssue,
                                     ApplicationUser user);
}
