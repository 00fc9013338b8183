// Stand-in for Jira's ManagedConfigurationItemService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.managedconfiguration;

import com.atlassian.jira.issue.fields.CustomField;

public interface ManagedConfigurationItemService {

    ManagedConfigurationItem getManagedCustomField(CustomField customField);

    void updateManagedConfigurationItem(ManagedConfigurationItem item);

    void removeManagedConfigurationItem(ManagedConfigurationItem item);
}
