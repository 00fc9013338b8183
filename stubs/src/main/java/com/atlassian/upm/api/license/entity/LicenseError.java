// Stand-in for UPM's LicenseError (host API, not served by any registry): only the members this project calls.
package com.atlassian.upm.api.license.entity;

public interface LicenseError {
    String name();
}
