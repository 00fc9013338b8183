// Stand-in for atlassian-configurable's ObjectConfigurationProperty (host API, not served by any registry): only the members this project calls.
package com.atlassian.configurable;

public interface ObjectConfigurationProperty {
}
