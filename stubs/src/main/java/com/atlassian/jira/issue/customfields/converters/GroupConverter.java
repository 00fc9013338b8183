// Stand-in for Jira's GroupConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.converters;

public interface GroupConverter {
}
