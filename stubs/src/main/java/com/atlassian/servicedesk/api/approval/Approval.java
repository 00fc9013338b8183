// Stand-in for a third-party plugin's Approval (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.approval;

import java.time.Instant;
import java.util.Optional;

public interface Approval {
    String getStatusId();

    Instant getCreatedDate();

    Optional<ApprovalDecision> getDecision();
}
