package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.workflow.condition.AbstractJiraCondition;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Workflow check on a project field's stored values for the issue's project. The same logic serves
 * both the condition and the validator subclasses.
 */
public abstract class AbstractValueFieldValidator extends AbstractJiraCondition {
    private ProjectValueMgr projectValueMgr;
    private FieldMgr fieldMgr;
    private JiraAuthenticationContext jiraAuthenticationContext;

    @Override
    public boolean passesCondition(Map transientVars, Map args, PropertySet ps) {
        // Get arguments.
        String profieldValue = (String) args.get("fieldValue");
        // The field id arrives as a string and is parsed as an int below, so a non-numeric id
        // throws NumberFormatException.
        String field_id = (String) args.get("field_id");
        String fieldComparator = (String) args.get("fieldComparator");

        // Get the current issue (the issue we are validating).
        final Issue issue = (Issue) transientVars.get("issue");

        // Get project field values.
        final AOProjectValue[] listProjectValue = this.getProjectValueManager().getByFieldAndProject(Integer.parseInt(field_id), issue.getProjectObject().getId());

        // Now we compare the profield value with the value of this custom field.
        // By default the comparison is "=", we check if there is any field where the values are equal.
        return isValidate(listProjectValue, fieldComparator, profieldValue);
    }

    /**
     * "=" passes if any value equals the target. "!=" passes only if no value equals it. With an
     * empty array, "=" is false and "!=" is true. Any other comparator starts true, and becomes
     * false after the first value.
     */
    private boolean isValidate(final AOProjectValue[] listProjectValue, final String fieldComparator, final String profieldValue) {
        // If the field comparator is = we initialize valid to false.
        // For != we initialize valid to true.
        boolean valid = !fieldComparator.equals("=");

        for (AOProjectValue projectValue : listProjectValue) {
            // A non-blank display text is compared in place of the raw value, so the configured
            // value must match what is displayed.
            final String value = (StringUtils.isNotBlank(projectValue.getDisplay())) ? projectValue.getDisplay() : projectValue.getValue();

            // For "=", once valid turns true it stays true. For "!=", once it turns false it stays
            // false. For example, values [a, b] against "b" give false, then true for "=". For
            // "!=" they give true, then false.
            valid = (fieldComparator.equals("=") && (valid || StringUtils.equals(value, profieldValue))) ||
                        (fieldComparator.equals("!=") && valid && !StringUtils.equals(value, profieldValue));
        }

        return valid;
    }

    public ProjectValueMgr getProjectValueManager() {
        return projectValueMgr;
    }

    public void setProjectValueManager(ProjectValueMgr projectValueMgr) {
        this.projectValueMgr = projectValueMgr;
    }

    public FieldMgr getFieldManager() {
        return fieldMgr;
    }

    public void setFieldManager(FieldMgr fieldMgr) {
        this.fieldMgr = fieldMgr;
    }

    public JiraAuthenticationContext getJiraAuthenticationContext() {
        return jiraAuthenticationContext;
    }

    public void setJiraAuthenticationContext(JiraAuthenticationContext jiraAuthenticationContext) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }
}
