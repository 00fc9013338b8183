// Stand-in for a third-party plugin's RequestTypeService (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.requesttype;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.servicedesk.api.util.paging.PagedResponse;

public interface RequestTypeService {
    RequestTypeQuery.Builder newQueryBuilder();

    /** Called by reflection. */
    PagedResponse<RequestType> getRequestTypes(ApplicationUser user, RequestTypeQuery query);
}
