// Stand-in for Jira's QueryLiteral (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.operand;

/** A literal value of a JQL clause; toString gives its text. */
public interface QueryLiteral {

    boolean isEmpty();
}
