// Stand-in for a third-party plugin's RequestTypeQuery (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.requesttype;

public interface RequestTypeQuery {
    interface Builder {
        Builder issue(Long issueId);

        RequestTypeQuery build();
    }
}
