// Stand-in for Jira's JiraDataType (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira;

/** The data type of a JQL clause's values. */
public interface JiraDataType {
}
