// Stand-in for a third-party plugin's SlaInformation (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.sla.info;

import java.util.List;
import java.util.Optional;

public interface SlaInformation {
    String getName();

    Optional<SlaInformationOngoingCycle> getOngoingCycle();

    List<SlaInformationCompletedCycle> getCompletedCycles();
}
