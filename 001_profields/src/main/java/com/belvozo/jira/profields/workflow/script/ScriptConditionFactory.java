/*
 * Condition variant of the script factory: it reads the saved script arguments from a
 * ConditionDescriptor, so a descriptor of another type fails the cast.
 */
package com.belvozo.jira.profields.workflow.script;

import com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;

import java.util.Map;

public class ScriptConditionFactory extends AbstractScriptFactory implements WorkflowPluginConditionFactory {

    @Override
    protected Map getDescriptorArgs(AbstractDescriptor abstractDescriptor) {
        return ((ConditionDescriptor) abstractDescriptor).getArgs();
    }
}
