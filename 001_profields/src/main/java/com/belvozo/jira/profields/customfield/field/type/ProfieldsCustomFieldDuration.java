/*
 * Presents a project's stored duration as a numeric Jira custom field. The value service keeps the
 * length as a Long, which getValue widens to Double. getModelValue narrows it back to long before
 * the duration parser sees it, so any fractional part is dropped on the way to the model.
 * Comparison uses Double's equals and compareTo, and the JSON type reported is timetracking.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.DurationParser;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldDuration extends AbstractProfieldsCustomField<Double, DurationField> {

    /**
     * Builds the output model from a whole-number duration and this field's configuration.
     */
    private final DurationParser parser;

    public ProfieldsCustomFieldDuration(FieldService fieldService,
                                        ValueService valueService,
                                        JiraAuthenticationContext jiraAuthenticationContext,
                                        DurationParser parser) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.parser = parser;
    }

    @Nonnull
    @Override
    protected Map<String, Object> addVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem) {
        return Collections.emptyMap();
    }

    @Override
    protected Double getValue(Project project, DurationField field) throws Exception {
        Long length = getValueService().getValue(project, field);
        // An unset duration stays null rather than turning into 0.0, so it is not shown as a zero
        // length.
        return length == null ? null : length.doubleValue();
    }

    @Override
    protected Value getModelValue(DurationField configField, Double value) throws Exception {
        // value must not be null; longValue truncates toward zero, so 90.7 reaches the parser as
        // 90.
        return parser.getOutputModelFromValue(value.longValue(), configField);
    }

    @Override
    protected boolean isEquals(Double newValue, Double oldValue) {
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal.
        return newValue.equals(oldValue);
    }

    @Override
    protected int compare(Double newValue, Double oldValue) {
        // Ascending numeric order, with the same NaN and signed-zero rules as equals.
        return newValue.compareTo(oldValue);
    }

    @Override
    protected String getJsonType() {
        return "timetracking";
    }
}
