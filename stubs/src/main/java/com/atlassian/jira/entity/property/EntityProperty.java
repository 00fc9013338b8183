// Stand-in for Jira's EntityProperty (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.entity.property;

public interface EntityProperty {

    String getValue();
}
