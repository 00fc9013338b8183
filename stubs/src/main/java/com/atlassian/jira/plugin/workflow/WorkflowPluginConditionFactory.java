// Stand-in for Jira's WorkflowPluginConditionFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.workflow;

public interface WorkflowPluginConditionFactory extends WorkflowPluginFactory {
}
