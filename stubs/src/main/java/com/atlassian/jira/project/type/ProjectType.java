// Stand-in for Jira's ProjectType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project.type;

public interface ProjectType {

    ProjectTypeKey getKey();

    String getDescriptionI18nKey();

    String getIcon();
}
