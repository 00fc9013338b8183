// Stand-in for Jira's CustomFieldTypeModuleDescriptor (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.customfield;

public interface CustomFieldTypeModuleDescriptor {

    String getCompleteKey();

    String getName();

    String getDescription();
}
