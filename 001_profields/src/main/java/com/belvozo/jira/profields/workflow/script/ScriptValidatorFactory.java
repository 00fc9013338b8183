/*
 * Validator variant of the script factory: it reads the saved script arguments from a
 * ValidatorDescriptor, so a descriptor of another type fails the cast.
 */
package com.belvozo.jira.profields.workflow.script;

import com.atlassian.jira.plugin.workflow.WorkflowPluginValidatorFactory;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import java.util.Map;

public class ScriptValidatorFactory extends AbstractScriptFactory implements WorkflowPluginValidatorFactory {

    @Override
    protected Map getDescriptorArgs(AbstractDescriptor abstractDescriptor) {
        return ((ValidatorDescriptor) abstractDescriptor).getArgs();
    }
}
