// Stand-in for a third-party plugin's CustomerOrganization (third-party plugin API, not served by any registry): only the members this project calls.
package com.atlassian.servicedesk.api.organization;

public interface CustomerOrganization {
    String getName();
}
