/*
 * Post-function variant of the script factory: it reads the saved script arguments from a
 * FunctionDescriptor, so a descriptor of another type fails the cast.
 */
package com.belvozo.jira.profields.workflow.script;

import com.atlassian.jira.plugin.workflow.WorkflowPluginFunctionFactory;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.FunctionDescriptor;

import java.util.Map;

public class ScriptFunctionFactory extends AbstractScriptFactory implements WorkflowPluginFunctionFactory {

    @Override
    protected Map getDescriptorArgs(AbstractDescriptor abstractDescriptor) {
        return ((FunctionDescriptor) abstractDescriptor).getArgs();
    }
}
