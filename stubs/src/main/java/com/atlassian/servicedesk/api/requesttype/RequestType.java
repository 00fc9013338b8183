// Stand-in for a third-party plugin's RequestType (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.requesttype;

public interface RequestType {
    String getName();
}
