/*
 * Workflow condition that passes when the issue's project holds a matching profield value. It only
 * injects the three managers, and the inherited comparison does all the work.
 */
package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;

public class WorkflowValueFieldCondition extends AbstractValueFieldValidator {

    public WorkflowValueFieldCondition(final ProjectValueMgr projectValueMgr, final FieldMgr fieldMgr, final JiraAuthenticationContext jiraAuthenticationContext) {
        super.setProjectValueManager(projectValueMgr);
        super.setFieldManager(fieldMgr);
        super.setJiraAuthenticationContext(jiraAuthenticationContext);
    }
}
