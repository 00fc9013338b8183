// Stand-in for atlassian-configurable's ObjectConfigurationImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.configurable;

import java.util.Map;

/** A service's configurable properties and description; the stand-in host does not read them. */
public class ObjectConfigurationImpl implements ObjectConfiguration {
    public ObjectConfigurationImpl(Map<String, ObjectConfigurationProperty> properties, StringObjectDescription description) {
    }
}
