// Stand-in for Jira's WorkflowPluginValidatorFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.workflow;

public interface WorkflowPluginValidatorFactory extends WorkflowPluginFactory {
}
