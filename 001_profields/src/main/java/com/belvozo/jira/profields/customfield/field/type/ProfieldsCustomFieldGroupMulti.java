/*
 * Exposes a project's stored list of groups as a Jira custom field with JSON type array. getValue
 * passes the value service's list straight through. getModelValue hands the whole list to the
 * multi-group parser for its output model. Equality always reports a difference and ordering
 * always reports a tie, whatever the two lists contain.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.parser.GroupMultipleParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldGroupMulti extends AbstractProfieldsCustomField<List<Group>, GroupMultipleField> {

    /**
     * Builds one output model from the whole group list, not one per group.
     */
    private final GroupMultipleParser parser;

    public ProfieldsCustomFieldGroupMulti(FieldService fieldService,
                                          ValueService valueService,
                                          JiraAuthenticationContext jiraAuthenticationContext,
                                          GroupMultipleParser parser) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.parser = parser;
    }

    @Nonnull
    @Override
    protected Map<String, Object> addVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem) {
        return Collections.emptyMap();
    }

    /**
     * The warning is suppressed where the value service's result is taken as List<Group>; element
     * types are not checked at this point.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<Group> getValue(Project project, GroupMultipleField field) throws Exception {
        return getValueService().getValue(project, field);
    }

    @Override
    protected Object getModelValue(GroupMultipleField configField, List<Group> value) throws Exception {
        return parser.getOutputModelFromValue(value, configField);
    }

    /**
     * Returns false even for two identical lists, so every equality check reports a change.
     */
    @Override
    protected boolean isEquals(@Nonnull List<Group> newValue, @Nonnull List<Group> oldValue) {
        // Comparison of multiple groups is not supported.
        return false;
    }

    /**
     * Returns 0 for every pair, so a stable sort on this field keeps group lists in their incoming
     * order.
     */
    @Override
    protected int compare(@Nonnull List<Group> newValue, @Nonnull List<Group> oldValue) {
        // Comparison of multiple groups is not supported.
        return 0;
    }

    @Override
    protected String getJsonType() {
        // Reported as array because the value is a list of groups.
        return "array";
    }
}
