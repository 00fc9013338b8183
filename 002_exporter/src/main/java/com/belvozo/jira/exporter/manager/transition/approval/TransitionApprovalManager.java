package com.belvozo.jira.exporter.manager.transition.approval;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;

import java.util.List;

/**
 * Links issue approvals to the exported transitions they belong to.
 */
public interface TransitionApprovalManager {

    /**
     * Fills each transition with the issue approval that matches it.
     */
    void fillIssueApprovalsInTransitionModels(Issue issue, List<TransitionModel> transitions);

}
