/*
 * Exposes a project's stored user group as a Jira custom field with JSON type group. getValue
 * returns the group from the value service unchanged, and getModelValue turns it into the parser's
 * output model. Equality and ordering look only at the group name, so two distinct group objects
 * with the same name count as the same value.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.GroupParser;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldGroup extends AbstractProfieldsCustomField<Group, GroupField> {

    /**
     * Converts a group into its output model under this field's configuration.
     */
    private final GroupParser parser;

    public ProfieldsCustomFieldGroup(
            FieldService fieldService,
            ValueService valueService,
            JiraAuthenticationContext jiraAuthenticationContext,
            GroupParser parser) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.parser = parser;
    }

    @Nonnull
    @Override
    protected Map<String, Object> addVelocityParameters(
            Issue issue,
            CustomField customField,
            FieldLayoutItem fieldLayoutItem) {
        return Collections.emptyMap();
    }

    @Override
    protected Group getValue(Project project, GroupField field) throws Exception {
        // The stored Group is returned as is, with no wrapping or conversion.
        return getValueService().getValue(project, field);
    }

    @Override
    protected Value getModelValue(GroupField configField, Group value) throws Exception {
        return parser.getOutputModelFromValue(value, configField);
    }

    @Override
    protected boolean isEquals(@Nonnull Group newValue, @Nonnull Group oldValue) {
        // Objects.equals tolerates null names, so two groups that both lack a name are treated as
        // equal.
        return Objects.equals(newValue.getName(), oldValue.getName());
    }

    @Override
    protected int compare(@Nonnull Group newValue, @Nonnull Group oldValue) {
        // String.compareTo orders names case-sensitively, so "Zeta" sorts before "alpha"; a null
        // name on newValue would throw.
        return newValue.getName().compareTo(oldValue.getName());
    }

    @Override
    protected String getJsonType() {
        return "group";
    }
}
