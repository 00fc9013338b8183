// Stand-in for Jira's IndexException (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.index;

public class IndexException extends Exception {
}
