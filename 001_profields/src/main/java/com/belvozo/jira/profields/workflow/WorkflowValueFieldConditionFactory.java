/*
 * Condition-side factory for the profield value comparison that only hands the field manager to
 * the shared factory building the form parameters.
 */
package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.plugin.workflow.WorkflowPluginConditionFactory;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;

public class WorkflowValueFieldConditionFactory extends AbstractValueFieldValidatorFactory implements WorkflowPluginConditionFactory {

    public WorkflowValueFieldConditionFactory(FieldMgr fieldMgr) {
        super.setFieldMgr(fieldMgr);
    }
}
