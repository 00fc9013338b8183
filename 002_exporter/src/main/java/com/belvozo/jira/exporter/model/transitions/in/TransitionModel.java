/*
 * Describes one status transition of an issue. It records the issue key, the origin and target
 * statuses with their durations, the user and date of the move, a count in times, and an optional
 * approval. Besides plain accessors, it offers derived getters that reach through the nested
 * models to the approval decision, its result and date, the approver list and count, the origin
 * status id and the date as a Long. Each derived getter returns null when any link in its chain is
 * missing; getNumApprovers returns 0 instead.
 */
package com.belvozo.jira.exporter.model.transitions.in;

import com.atlassian.servicedesk.api.approval.Approval;
import com.atlassian.servicedesk.api.approval.ApprovalDecision;
import com.atlassian.servicedesk.api.approval.ApprovalDecisionType;
import com.atlassian.servicedesk.api.approval.Approver;
import com.belvozo.jira.exporter.model.field.ApprovalModel;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.KeyModel;
import com.belvozo.jira.exporter.model.field.StatusModel;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.model.field.common.NumberModel;

import java.time.Instant;
import java.util.List;

public class TransitionModel extends FieldModel
{
    private KeyModel issueKey;
    private StatusModel originStatus;
    private DateModel originDate;
    private DurationModel originDuration;
    private StatusModel targetStatus;
    private DurationModel targetDuration;
    private UserModel user;
    private DateModel date;
    private NumberModel times;
    private ApprovalModel approval;

    public KeyModel getIssueKey() { return issueKey; }

    public void setIssueKey(KeyModel issueKey) { this.issueKey = issueKey; }

    public StatusModel getOriginStatus() { return originStatus; }

    public void setOriginStatus(StatusModel originStatus) { this.originStatus = originStatus; }

    public DateModel getOriginDate() { return originDate; }

    public void setOriginDate(DateModel originDate) { this.originDate = originDate; }

    public DurationModel getOriginDuration() { return originDuration; }

    public void setOriginDuration(DurationModel originDuration) { this.originDuration = originDuration; }

    public StatusModel getTargetStatus() { return targetStatus; }

    public void setTargetStatus(StatusModel targetStatus) { this.targetStatus = targetStatus; }

    public DurationModel getTargetDuration() { return targetDuration; }

    public void setTargetDuration(DurationModel targetDuration) { this.targetDuration = targetDuration; }

    public UserModel getUser() { return user; }

    public void setUser(UserModel user) { this.user = user; }

    public DateModel getDate() { return date; }

    public void setDate(DateModel date) { this.date = date; }

    public NumberModel getTimes() { return times; }

    public void setTimes(NumberModel times) { this.times = times; }

    public ApprovalModel getApproval() { return approval; }

    public void setApproval(ApprovalModel approval) { this.approval = approval; }

    /**
     * Walks approval, then its detail, then the detail's optional decision, and returns null as
     * soon as any step is absent. The other approval getters build on this method.
     */
    public ApprovalDecision getApprovalDecision() 
    {
        if (approval == null) {
            return null;
        }

        Approval approvalDetail = approval.getApprovalDetail();
        
        if (approvalDetail == null) {
            return null;
        }
       
        // getDecision yields an Optional here. orElse(null) turns an undecided approval into the
        // same null that a missing approval or detail gives.
        return approvalDetail.getDecision().orElse(null);
    }

    /**
     * Returns the decision type only when getApprovalDecision found a decision, and null
     * otherwise.
     */
    public ApprovalDecisionType getApprovalDecisionResult() 
    {
        ApprovalDecision approvalDecision = getApprovalDecision();

        return (approvalDecision == null) ? null : approvalDecision.getDecision();
    }

    /**
     * Returns the completed date of the decision, or null when there is no approval, no detail or
     * no decision yet.
     */
    public Instant getApprovalDecisionDate() {
        ApprovalDecision approvalDecision = getApprovalDecision();

        return (approvalDecision == null) ? null : approvalDecision.getCompletedDate();      
    }

    /**
     * Returns null rather than an empty list when no approval is set. Callers that only need a
     * count should use getNumApprovers.
     */
    public List<Approver> getApprovalApprovers() {
        return (approval == null) ? null : approval.getApprovers();   
    }

    /**
     * Maps both a missing approval and a null approver list to 0, so the count never throws.
     */
    public int getNumApprovers() {
        List<Approver> approvers = getApprovalApprovers();

        return (approvers == null) ? 0 : approvers.size();              
    }

    /**
     * Guards against both a null StatusModel and a StatusModel whose inner status is null before
     * reading the id.
     */
    public String getOriginStatusId() {
        return (getOriginStatus() == null || getOriginStatus().getStatus() == null) ? null : getOriginStatus().getStatus().getId();
    }

    /**
     * Boxes the getTime() value of the inner date into a Long. It returns null when either the
     * DateModel or its inner date is missing.
     */
    public Long getDateTime() {
        return (getDate() == null || getDate().getDate() == null) ? null : Long.valueOf(getDate().getDate().getTime());
    }


}
