// Stand-in for a third-party plugin's ApprovalDecision (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.approval;

import java.time.Instant;

public interface ApprovalDecision {
    ApprovalDecisionType getDecision();

    Instant getCompletedDate();
}
