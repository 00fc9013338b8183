// Stand-in for a third-party plugin's ApprovalService (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.approval;

import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

public interface ApprovalService {
    List<Approver> getApprovers(ApplicationUser user, Approval approval);
}
