// Stand-in for Jira's DateFieldFormat (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

public interface DateFieldFormat {
}
