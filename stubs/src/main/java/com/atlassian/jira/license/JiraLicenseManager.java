// Stand-in for Jira's JiraLicenseManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.license;

import com.atlassian.application.api.ApplicationKey;

import java.util.Set;

public interface JiraLicenseManager {

    Iterable<LicenseDetails> getLicenses();

    Set<ApplicationKey> getAllLicensedApplicationKeys();
}
