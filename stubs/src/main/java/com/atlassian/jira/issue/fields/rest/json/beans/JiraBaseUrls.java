// Stand-in for Jira's JiraBaseUrls (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest.json.beans;

public interface JiraBaseUrls {

    String baseUrl();
}
