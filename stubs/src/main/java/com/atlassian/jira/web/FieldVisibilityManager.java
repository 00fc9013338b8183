// Stand-in for Jira's FieldVisibilityManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.web;

public interface FieldVisibilityManager {
}
