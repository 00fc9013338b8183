// Stand-in for Jira's AbstractService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.service;

import com.atlassian.configurable.ObjectConfiguration;
import com.atlassian.configurable.ObjectConfigurationException;

import java.util.Map;

/** Base of a Jira service: the host names it, hands it its stored properties (no service here reads them), then runs it on its schedule. */
public abstract class AbstractService {

    private String name;

    /**
     * Drops the properties; Jira's service keeps them for later reads.
     */
    public void init(Map<String, String> props) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return null;
    }

    public abstract void run();

    public abstract ObjectConfiguration getObjectConfiguration() throws ObjectConfigurationException;
}
