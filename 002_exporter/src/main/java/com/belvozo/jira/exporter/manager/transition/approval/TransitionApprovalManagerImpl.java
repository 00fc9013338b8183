/*
 * Attaches service desk approvals to the transitions of an issue, changing the transition models
 * in place. fillIssueApprovalsInTransitionModels loads the issue's approvals through
 * GetIssueApprovals. For each approval it picks the transition whose origin status id matches the
 * approval's status id and whose time is closest to the approval's time. That transition receives
 * an ApprovalModel holding the approval and its approvers, which come from ApprovalService and are
 * requested as the currently logged-in user.
 */
package com.belvozo.jira.exporter.manager.transition.approval;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.servicedesk.api.approval.Approval;
import com.atlassian.servicedesk.api.approval.ApprovalService;
import com.atlassian.servicedesk.api.approval.Approver;
import com.belvozo.jira.exporter.model.field.ApprovalModel;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;

import java.util.List;
import java.util.Optional;

public class TransitionApprovalManagerImpl implements TransitionApprovalManager {

    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ApprovalService approvalService;
    private final GetIssueApprovals getIssueApprovals;

    public TransitionApprovalManagerImpl(
            JiraAuthenticationContext jiraAuthenticationContext,
            CustomFieldManager customFieldManager
    ) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.getIssueApprovals = new GetIssueApprovals(customFieldManager);
        // The ApprovalService is fetched once from the OSGi registry when this object is built and
        // reused for every approver lookup.
        this.approvalService = ComponentAccessor.getOSGiComponentInstanceOfType(ApprovalService.class);
    }

    /**
     * {@inheritDoc} <p>
     * If there are no transitions to fill, the process is aborted.
     */
    @Override
    public void fillIssueApprovalsInTransitionModels(Issue issue, List<TransitionModel> transitionModels) {
        // An empty transition list returns before the approvals custom field is looked up at all.
        if (transitionModels.isEmpty()) {
            return;
        }
        List<Approval> issueApprovals = getApprovalsFromIssue(issue);
        if (issueApprovals.isEmpty()) {
            return;
        }
        fillTransitionListWithApprovals(issueApprovals, transitionModels);
    }

    List<Approval> getApprovalsFromIssue(Issue issue) {
        return getIssueApprovals.get(issue);
    }

    private void fillTransitionListWithApprovals(List<Approval> issueApprovals, List<TransitionModel> transitionModels) {
        // Approvals are matched one by one and independently, so two approvals may choose the same
        // transition, in which case setApproval is called for each of them in list order.
        issueApprovals.forEach(approval ->
                fillTransitionWithApproval(approval, transitionModels)
        );
    }

    /**
     * Gets the minor difference between the transition date and the approval date. <p>
     * - If exist transition with the same origin status <p>
     * - This transition has the minor difference time between the transitionTime and approvalTime
     */
    private void fillTransitionWithApproval(Approval approval, List<TransitionModel> transitionModels) {
        Optional<TransitionModel> matchedTransitionByApproval = getMatchedTransitionByApproval(approval, transitionModels);
        matchedTransitionByApproval.ifPresent(transitionModel -> setApproval(approval, transitionModel));
    }

    /**
     * Example: an approval timed at 1500 ms with same-status transitions at 1000 and 4000 gives
     * differences 500 and 2500, so the transition at 1000 is returned; transitions with another or
     * a null origin status are never candidates.
     */
    private Optional<TransitionModel> getMatchedTransitionByApproval(Approval approval, List<TransitionModel> transitionModels) {
        Optional<TransitionModel> optMatchedTransition = Optional.empty();
        // Zero marks that no transition has matched yet, so the first transition with a matching
        // origin status is accepted whatever its difference.
        long mindiff = 0L;

        for (TransitionModel transitionModel: transitionModels) {
            Long diff = getDiffTime(approval, transitionModel);
            boolean isMinDiff = isMinDiff(mindiff, diff);
            boolean hasSameOriginStatus = hasSameOriginStatus(approval, transitionModel);

            if (hasSameOriginStatus && isMinDiff) {
                mindiff = diff;
                optMatchedTransition = Optional.of(transitionModel);
            }
        }

        return optMatchedTransition;
    }

    private boolean hasSameOriginStatus(Approval approval, TransitionModel transitionModel) {
        String transitionStatusId = transitionModel.getOriginStatusId();

        // The status comparison ignores case.
        return transitionStatusId != null && transitionStatusId.equalsIgnoreCase(approval.getStatusId());
    }

    private boolean isMinDiff(long lastMinDiff, Long diff) {
        return diff != null && (lastMinDiff == 0L || diff < lastMinDiff);
    }

    private Long getDiffTime(Approval approval, TransitionModel transitionModel) {
        // A decided approval is timed by its decision's completion date, an undecided one by its
        // creation date.
        long transitionApprovalMillis = approval.getDecision().map(decision -> decision.getCompletedDate().toEpochMilli()).orElseGet(() -> approval.getCreatedDate().toEpochMilli());
        Long transitionTime = transitionModel.getDateTime();

        // Unboxing getDateTime means a transition with a null date throws NullPointerException
        // here.
        return Math.abs(transitionTime - transitionApprovalMillis);
    }

    private void setApproval(Approval approval, TransitionModel transitionModel) {
        transitionModel.setApproval(createApprovalModel(approval));
    }

    private ApprovalModel createApprovalModel(Approval approval) {
        ApprovalModel approvalModel = new ApprovalModel();
        approvalModel.setApprovalDetail(approval);
        approvalModel.setApprovers(getApprovers(approval));
        return approvalModel;
    }

    private List<Approver> getApprovers(Approval approval) {
        // Approvers are fetched as the logged-in user from the authentication context, once per
        // matched approval.
        return approvalService.getApprovers(jiraAuthenticationContext.getLoggedInUser(), approval);
    }

}
