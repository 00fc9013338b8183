/*
 * Rewrites the Profields field ids stored in workflow condition and validator arguments so they
 * point to the migrated fields. run walks every workflow that WorkflowManager returns, and each
 * action's restriction conditions and validators. Where an argument map's class.name contains the
 * Profields workflow package and it has a non-null field_id, that id is replaced with the one
 * ExchangeData maps it to. A workflow is saved without audit only when at least one argument
 * changed. The total is logged, and any exception becomes UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Workflows_21 implements Steps {
    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");
    /**
     * Matched as a substring of the class.name argument, so any class in this package or its
     * subpackages counts.
     */
    private static final String JIRA_PROFIELDS_WORKFLOW = "com.belvozo.jira.profields.workflow";
    private static final String ARGS_CLASS_NAME = "class.name";
    private static final String ARGS_FIELD_ID = "field_id";
    private static final String ARGS_FIELD_VALUE = "fieldValue";
    private final ModelVersion currentVersion;

    private FieldMgr fieldMgr;
    private ListItemMgr listItemMgr;

    public Workflows_21(ModelVersion currentVersion, FieldMgr fieldMgr, ListItemMgr listItemMgr) {
        this.currentVersion = currentVersion;
        this.fieldMgr = fieldMgr;
        this.listItemMgr = listItemMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Workflows migration started");

        long num = 0;

        try {
            Collection<JiraWorkflow> workflows = this.getWorkflowManager().getWorkflows();
            num += this.iterateWorkflowAndMigrate(workflows, exchangeData);

        } catch (Exception ex) {
            LOGGER.error("Workflows migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("Workflows migration ends successfully, " + num + " conditions or validations migrated");
        LOGGER.warn("Workflows ******************************************************************************* [OK]");
    }

    private long iterateWorkflowAndMigrate(Collection<JiraWorkflow> workflows, ExchangeData exchangeData) {

        long num = 0;

        if(workflows != null && workflows.size() > 0) {
            for(JiraWorkflow jiraWorkflow: workflows) {
                num += this.migrateJiraWorkflow(jiraWorkflow, exchangeData);
            }
        }

        return num;
    }

    private long migrateJiraWorkflow(JiraWorkflow jiraWorkflow, ExchangeData exchangeData) {
        long num = 0;
        // Workflows with no actions are left alone and count as zero.
        if(jiraWorkflow != null && jiraWorkflow.getAllActions() != null) {
            for (ActionDescriptor actionDescriptor : jiraWorkflow.getAllActions()) {
                num += this.iterateAndMigrateActionDescriptor(jiraWorkflow, actionDescriptor, exchangeData);
            }
            // Saving only after a change leaves untouched workflows unwritten.
            if(num > 0) {
                this.getWorkflowManager().saveWorkflowWithoutAudit(jiraWorkflow);
            }
        }
        return num;
    }

    private long iterateAndMigrateActionDescriptor(JiraWorkflow jiraWorkflow, ActionDescriptor actionDescriptor, ExchangeData exchangeData) {

        if(actionDescriptor == null) {
            return 0;
        }

        long num = 0;

        num += this.migrateRestriction(jiraWorkflow, actionDescriptor, exchangeData);
        num += this.migrateValidation(jiraWorkflow, actionDescriptor, exchangeData);

        return num;
    }

    private long migrateRestriction(JiraWorkflow jiraWorkflow, ActionDescriptor actionDescriptor, ExchangeData exchangeData) {
        long num = 0;

        // Any missing link in the restriction, conditions-descriptor and conditions chain means
        // there is nothing to migrate.
        boolean isEmpty = ((actionDescriptor.getRestriction() == null)
                || (actionDescriptor.getRestriction().getConditionsDescriptor() == null)
                || actionDescriptor.getRestriction().getConditionsDescriptor().getConditions() == null);

        if(isEmpty) {
            return num;
        }

        List conditions = actionDescriptor.getRestriction().getConditionsDescriptor().getConditions();

        for(Object obj : conditions) {
            // Only direct ConditionDescriptor entries are visited. Other objects in the list, such
            // as nested condition groups, are skipped.
            if(obj instanceof ConditionDescriptor) {
                ConditionDescriptor condition = (ConditionDescriptor) obj;
                num += this.migrateCondition(jiraWorkflow, condition, exchangeData);
            }
        }

        return num;
    }

    private long migrateCondition(JiraWorkflow jiraWorkflow, ConditionDescriptor condition, ExchangeData exchangeData) {
        long num = this.migrateArguments(condition.getArgs(), exchangeData);
        // migrateArguments returns only 0 or 1, so 1 means this condition was rewritten.
        if(num == 1) {
            LOGGER.warn(String.format("   Migrate Condition in workflow (%s)", jiraWorkflow.getName()) );
        }
        return num;
    }

    // Validation
    private long migrateValidation(JiraWorkflow jiraWorkflow, ActionDescriptor actionDescriptor, ExchangeData exchangeData) {
        long num = 0;

        // A null validator list means zero changes. An empty list simply skips the loop.
        boolean isEmpty = ((actionDescriptor.getValidators() == null));

        if(isEmpty) {
            return num;
        }

        List validators = actionDescriptor.getValidators();

        for(Object obj : validators) {
            if(obj instanceof ValidatorDescriptor) {
                ValidatorDescriptor validator = (ValidatorDescriptor) obj;
                num += this.migrateValidator(jiraWorkflow, validator, exchangeData);
            }
        }

        return num;
    }

    private long migrateValidator(JiraWorkflow jiraWorkflow, ValidatorDescriptor validator, ExchangeData exchangeData) {
        long num = this.migrateArguments(validator.getArgs(), exchangeData);
        if(num == 1) {
            LOGGER.warn(String.format("   Migrate Validator in workflow (%s)", jiraWorkflow.getName()) );
        }
        return num;
    }

    private long migrateArguments(Map args, ExchangeData exchangeData) {
        // String.valueOf turns a missing class.name into "null", which never contains the package,
        // so such descriptors are skipped.
        String className = String.valueOf(args.get(ARGS_CLASS_NAME));

        if(!this.isProfields(className)) {
            return 0;
        }

        // Only a present, non-null field id is rewritten.
        if(args.containsKey(ARGS_FIELD_ID)
                && args.get(ARGS_FIELD_ID) != null) {

            // The stored value is parsed as an integer. For example, "10100" is mapped through
            // ExchangeData to, say, 42 and written back as "42". A non-numeric value throws
            // NumberFormatException, which run wraps in UpgradeException.
            Integer fieldId = Integer.parseInt(String.valueOf(args.get(ARGS_FIELD_ID)));
            Integer newFieldId = exchangeData.getField(fieldId);
            // The value is written back as a string into the map returned by getArgs. It reaches
            // storage only through the save in migrateJiraWorkflow.
            args.put(ARGS_FIELD_ID, String.valueOf(newFieldId) );
            return 1;
        }

        return 0;
    }

    private boolean isProfields(String className) {
        return StringUtils.contains(className, JIRA_PROFIELDS_WORKFLOW);
    }

    private WorkflowManager getWorkflowManager() {
        // The manager is looked up from ComponentAccessor on each call instead of being held in a
        // field.
        return ComponentAccessor.getWorkflowManager();
    }
}
