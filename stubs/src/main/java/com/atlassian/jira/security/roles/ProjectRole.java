// Stand-in for Jira's ProjectRole (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.security.roles;

public interface ProjectRole {

    Long getId();

    String getName();

    String getDescription();
}
