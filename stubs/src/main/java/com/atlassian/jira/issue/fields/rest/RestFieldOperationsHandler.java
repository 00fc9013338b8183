// Stand-in for Jira's RestFieldOperationsHandler (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields.rest;

public interface RestFieldOperationsHandler {
}
