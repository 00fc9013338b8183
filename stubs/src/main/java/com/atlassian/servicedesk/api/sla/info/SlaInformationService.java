// Stand-in for a third-party plugin's SlaInformationService (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.sla.info;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.servicedesk.api.util.paging.PagedResponse;

public interface SlaInformationService {
    SlaInformationQuery.Builder newInfoQueryBuilder();

    /** Called by reflection. */
    PagedResponse<SlaInformation> getInfo(ApplicationUser user, SlaInformationQuery query);
}
