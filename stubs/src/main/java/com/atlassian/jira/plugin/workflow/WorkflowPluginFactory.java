// Stand-in for Jira's WorkflowPluginFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.workflow;

import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.Map;

/** Configuration side of a workflow condition, validator or function module. */
public interface WorkflowPluginFactory {

    /** Template parameters for the module's "input-parameters", "edit-parameters" or "view" resource. */
    Map<String, ?> getVelocityParams(String resourceName, AbstractDescriptor descriptor);

    /** Turns the submitted form (values as String arrays) into the descriptor's arguments. */
    Map<String, ?> getDescriptorParams(Map<String, Object> formParams);
}
