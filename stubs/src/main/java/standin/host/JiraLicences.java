// Part of the stand-in for Jira (the host program): Jira's own licences.
package standin.host;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.license.LicenseDetails;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import standin.data.HostData;

/** A Data Center licence when the host data says so, else none; the applications of the host data count as licensed. */
public class JiraLicences implements JiraLicenseManager {

    private final HostData data;

    public JiraLicences(HostData data) {
        this.data = data;
    }

    @Override
    public Iterable<LicenseDetails> getLicenses() {
        if (!data.dataCenter) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new LicenseDetails() {
            public boolean isDataCenter() {
                return true;
            }

            public JiraLicense getJiraLicense() {
                return () -> -1;
            }
        });
    }

    @Override
    public Set<ApplicationKey> getAllLicensedApplicationKeys() {
        // From the host data, even with no licence, unlike Jira.
        return data.applicationRoles.keySet().stream().map(ApplicationKey::valueOf).collect(Collectors.toSet());
    }
}
