// Stand-in for Jira's Label (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.label;

public interface Label {

    String getLabel();
}
