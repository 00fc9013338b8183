// Stand-in for a third-party plugin's PagedResponse (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.util.paging;

import java.util.List;

public interface PagedResponse<T> {
    List<T> getResults();
}
