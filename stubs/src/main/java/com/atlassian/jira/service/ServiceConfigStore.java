// Stand-in for Jira's ServiceConfigStore (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.service;

import java.util.Collection;

public interface ServiceConfigStore {

    Collection<JiraServiceContainer> getAllServiceConfigs();

    void removeServiceConfig(JiraServiceContainer service);
}
