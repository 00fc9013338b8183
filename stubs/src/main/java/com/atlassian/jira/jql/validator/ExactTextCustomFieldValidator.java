// Stand-in for Jira's ExactTextCustomFieldValidator (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.validator;

public class ExactTextCustomFieldValidator implements ClauseValidator {
}
