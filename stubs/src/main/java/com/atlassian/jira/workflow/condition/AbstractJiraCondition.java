// Stand-in for Jira's AbstractJiraCondition (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.workflow.condition;

import com.opensymphony.workflow.Condition;

/** Base of Jira's workflow conditions; subclasses implement passesCondition. */
public abstract class AbstractJiraCondition implements Condition {
}
