// Stand-in for Jira's ProjectComponent (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.project.component;

public interface ProjectComponent {

    String getName();
}
