// Stand-in for a third-party plugin's ApprovalDecisionType (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.approval;

public interface ApprovalDecisionType {
    String name();
}
