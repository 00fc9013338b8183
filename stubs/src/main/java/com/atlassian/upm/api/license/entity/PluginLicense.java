// Stand-in for UPM's PluginLicense (host API, not served by any registry): only the members this project calls.
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

public interface PluginLicense {
    boolean isValid();

    boolean isActive();

    boolean isEvaluation();

    Option<LicenseError> getError();

    LicenseType getLicenseType();
}
