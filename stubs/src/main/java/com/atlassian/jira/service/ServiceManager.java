// Stand-in for Jira's ServiceManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.service;

import java.util.Collection;

public interface ServiceManager {

    void addService(String name, Class<? extends AbstractService> serviceClass, String cronExpression)
            throws ServiceException;

    Collection<JiraServiceContainer> getServices();

    void removeService(Long id);
}
