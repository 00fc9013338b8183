/*
 * Workflow validator that rejects a transition when the inherited profield comparison fails.
 * validate reruns passesCondition with the same arguments. On failure it throws
 * InvalidInputException, whose text is the translated message followed by the field's name, the
 * operator and the expected value. For example, a field named Status with "=" and "Open" gives the
 * translated text followed by "Status = Open".
 */
package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.InvalidInputException;
import com.opensymphony.workflow.Validator;
import com.opensymphony.workflow.WorkflowException;

import java.util.Map;

/**
 * A workflow validator.
 */
public class WorkflowValueFieldValidator extends AbstractValueFieldValidator implements Validator {

    public WorkflowValueFieldValidator(final ProjectValueMgr projectValueMgr, final FieldMgr fieldMgr,
                                       final JiraAuthenticationContext jiraAuthenticationContext) {
        super.setProjectValueManager(projectValueMgr);
        super.setFieldManager(fieldMgr);
        super.setJiraAuthenticationContext(jiraAuthenticationContext);
    }

    /**
     * Returns normally when the check passes. field_id must be numeric, because it is parsed both
     * inside the check and again for the error message.
     */
    public void validate(Map transientVars, Map args, PropertySet ps) throws InvalidInputException, WorkflowException {
        // Get arguments.
        String profieldValue = (String) args.get("fieldValue");
        String field_id = (String) args.get("field_id");
        String fieldComparator = (String) args.get("fieldComparator");

        // If problem throw an exception.
        if (!passesCondition(transientVars, args, ps)) {
            // Getting profield name from the field id.
            String profield = getFieldManager().get(Integer.valueOf(Integer.parseInt(field_id))).getName();

            // Add the error message.
            String msg = getJiraAuthenticationContext().getI18nHelper().getText("workflow-value-field-validator.exception.message");
            // The parts are joined with single spaces, and a missing expected value appears as the
            // text "null".
            throw new InvalidInputException(msg + " " + profield + " " + fieldComparator + " " + profieldValue);
         }

    }
}
