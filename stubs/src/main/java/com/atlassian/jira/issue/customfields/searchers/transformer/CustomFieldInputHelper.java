// Stand-in for Jira's CustomFieldInputHelper (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.customfields.searchers.transformer;

public interface CustomFieldInputHelper {
}
