/*
 * Validator-side factory for the profield value comparison. Its package-private constructor only
 * passes the field manager to the shared factory that builds the form parameters.
 */
package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.plugin.workflow.WorkflowPluginValidatorFactory;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;

/**
 * Factory class for the WorkflowValueFieldValidator.
 */
public class WorkflowValueFieldValidatorFactory extends AbstractValueFieldValidatorFactory implements WorkflowPluginValidatorFactory {

    WorkflowValueFieldValidatorFactory(FieldMgr fieldMgr) {
        super.setFieldMgr(fieldMgr);
    }
}
