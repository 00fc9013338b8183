// Stand-in for a third-party plugin's SlaInformationCompletedCycle (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.sla.info;

public interface SlaInformationCompletedCycle {
    long getRemainingTime();
}
