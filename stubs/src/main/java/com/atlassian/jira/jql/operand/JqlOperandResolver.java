// Stand-in for Jira's JqlOperandResolver (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.operand;

public interface JqlOperandResolver {
}
