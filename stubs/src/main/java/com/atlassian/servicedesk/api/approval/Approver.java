// Stand-in for a third-party plugin's Approver (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.approval;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Optional;

public interface Approver {
    ApplicationUser getApproverUser();

    Optional<ApprovalDecisionType> getApproverDecision();
}
