package com.belvozo.jira.exporter.service.permission;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Checks whether the user has permission to link issues
 */
public class PermissionServiceImpl implements PermissionService {
    /**
     * Implements the two-sided link permission check through Jira's PermissionManager.
     */
    private final PermissionManager permissionManager;
    private final IssueManager issueManager;

    public PermissionServiceImpl(PermissionManager permissionManager,
                                 IssueManager issueManager) {
        this.permissionManager = permissionManager;
        this.issueManager = issueManager;
    }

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
    @Override
    public boolean hasPermissionToLinkIssue(Issue sourceIssue,
                                            Long destinationIssueId,
                                            ApplicationUser user) {
        // The issue lookup can return null for an unknown id, and the browse check then
        // returns false.
        return hasPermissionToLinkIssue(sourceIssue, getIssue(destinationIssueId), user);
    }

    /**
     * Checks if the user has permission to link the issues.
     * LINK_ISSUES permission into the source issue
     * BROWSE_PROJECTS permission into the destination issue
     * @param sourceIssue issue object original
     * @param destinationIssue destination issue object
     * @param user current user
     * @return true if the user has permission
     */
    @Override
    public boolean hasPermissionToLinkIssue(Issue sourceIssue,
                                            Issue destinationIssue,
                                            ApplicationUser user) {
        // Short-circuits, so the destination issue is only inspected when the source check passes.
        return hasIssueLinkPermission(sourceIssue, user) &&
                hasBrowseProjectPermission(destinationIssue, user);
    }

    /**
     * Checks if the user has LINK_ISSUES permission on the source issue
     * @param sourceIssue
     * @param user
     * @return
     */
    private boolean hasIssueLinkPermission(Issue sourceIssue, ApplicationUser user) {
        return permissionManager.hasPermission(ProjectPermissions.LINK_ISSUES, sourceIssue, user);
    }

    /**
     * Checks if the user has BROWSE_PROJECTS permission on the project of the destination issue
     * @param issue
     * @param user
     * @return
     */
    private boolean hasBrowseProjectPermission(Issue issue, ApplicationUser user) {
        // Browse rights are checked on the destination's project, not on the issue itself.
        if (issue == null) {
            return false;
        }
        Project project = issue.getProjectObject();
        return permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, project, user);
    }

    private Issue getIssue(Long id) {
        return issueManager.getIssueObject(id);
    }
}
