// Stand-in for atlassian-configurable's ObjectConfigurationImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.configurable;

import java.util.Map;

public class ObjectConfigurationImpl implements ObjectConfiguration {
    private final Map<String, ObjectConfigurationProperty> properties;
    private final StringObjectDescription description;

    public ObjectConfigurationImpl(Map<String, ObjectConfigurationProperty> properties, StringObjectDescription description) {
        this.properties = properties;
        this.description = description;
    }
}
