package com.belvozo.jira.exporter.model.field;

import com.atlassian.servicedesk.api.approval.Approval;
import com.atlassian.servicedesk.api.approval.Approver;

import java.util.List;

/**
 * A service desk approval matched to a transition, with its approvers; both may be null.
 */
public class ApprovalModel extends FieldModel {
	private Approval approvalDetail;
	private List<Approver> approvers;

	/**
	 * Null when no approval was matched.
	 */
	public Approval getApprovalDetail() {
		return approvalDetail;
	}

	public void setApprovalDetail(Approval approvalDetail) {
		this.approvalDetail = approvalDetail;
	}

	/**
	 * May be null, which is different from an empty list; check before iterating.
	 */
	public List<Approver> getApprovers() {
		return approvers;
	}

	public void setApprovers(List<Approver> approvers) {
		// The list is stored as given, not copied.
		this.approvers = approvers;
	}
}
