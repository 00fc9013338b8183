// Stand-in for Jira's ProjectCategory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.project;

public interface ProjectCategory {

    Long getId();

    String getName();

    String getDescription();
}
