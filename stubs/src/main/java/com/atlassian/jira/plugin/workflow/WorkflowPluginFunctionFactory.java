// Stand-in for Jira's WorkflowPluginFunctionFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.workflow;

public interface WorkflowPluginFunctionFactory extends WorkflowPluginFactory {
}
