// Stand-in for Jira's AbstractWorkflowPluginFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.plugin.workflow;

import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWorkflowPluginFactory implements WorkflowPluginFactory {

    public static final String RESOURCE_INPUT = "input-parameters";
    public static final String RESOURCE_EDIT = "edit-parameters";
    public static final String RESOURCE_VIEW = "view";

    protected abstract void getVelocityParamsForInput(Map<String, Object> velocityParams);

    protected abstract void getVelocityParamsForEdit(Map<String, Object> velocityParams, AbstractDescriptor descriptor);

    protected abstract void getVelocityParamsForView(Map<String, Object> velocityParams, AbstractDescriptor descriptor);

    @Override
    public Map<String, ?> getVelocityParams(String resourceName, AbstractDescriptor descriptor) {
        Map<String, Object> params = new HashMap<>();
        if (RESOURCE_INPUT.equals(resourceName)) {
            getVelocityParamsForInput(params);
        } else if (RESOURCE_EDIT.equals(resourceName)) {
            getVelocityParamsForEdit(params, descriptor);
        } else if (RESOURCE_VIEW.equals(resourceName)) {
            getVelocityParamsForView(params, descriptor);
        }
        return params;
    }

    /** First value of a form parameter (form values arrive as String arrays); null when absent. */
    protected String extractSingleParam(Map<String, ?> params, String name) {
        // Absent or empty gives null here; Jira's own factory throws IllegalArgumentException
        // instead.
        Object value = params.get(name);
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            return values.length > 0 ? values[0] : null;
        }
        return value == null ? null : value.toString();
    }
}
