// Stand-in for UPM's LicenseType (host API, not served by any registry): only the members this project calls.
package com.atlassian.upm.api.license.entity;

public interface LicenseType {
    String name();
}
