// Stand-in for a third-party plugin's SlaInformationOngoingCycle (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.sla.info;

public interface SlaInformationOngoingCycle {
    long getRemainingTime();
}
