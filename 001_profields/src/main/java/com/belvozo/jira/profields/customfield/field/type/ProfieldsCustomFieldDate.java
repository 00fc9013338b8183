/*
 * Exposes a project-level date value as a Jira custom field that also declares itself a Jira date
 * field. getValue fetches the stored date for a project. When one is present, it wraps the date in
 * a FormattedDate that carries the parser's output model alongside the raw date, so callers get
 * both forms together. Equality and ordering use Date's own equals and compareTo, and the JSON
 * type reported is date.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.DateFieldFormat;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.customfield.field.format.FormattedDate;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.DateParser;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.annotation.Nonnull;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldDate extends AbstractProfieldsCustomField<Date, DateField> implements com.atlassian.jira.issue.fields.DateField {

    /**
     * Builds the output model for a date under this field's configuration; getValue reaches it
     * through getModelValue when wrapping a stored date.
     */
    private final DateParser parser;
    private final DateFieldFormat dateFieldFormat;

    public ProfieldsCustomFieldDate(FieldService fieldService,
                                    ValueService valueService,
                                    JiraAuthenticationContext jiraAuthenticationContext,
                                    DateParser parser,
                                    DateFieldFormat dateFieldFormat) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.parser = parser;
        this.dateFieldFormat = dateFieldFormat;
    }

    @Nonnull
    @Override
    protected Map<String, Object> addVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem) {
        // Adds nothing to the view context; an empty map is returned instead of null to keep the
        // Nonnull contract.
        return Collections.emptyMap();
    }

    @Override
    protected Date getValue(Project project, DateField field) throws Exception {
        Date dateValue = getValueService().getValue(project, field);
        // A missing date stays null rather than being wrapped, so the parser is never asked to
        // model a null date on this path.
        return dateValue != null
                ? new FormattedDate(dateValue, getModelValue(field, dateValue))
                : null;
    }

    @Override
    protected Value getModelValue(DateField configField, Date value) throws Exception {
        return parser.getOutputModelFromValue(value, configField);
    }

    @Override
    protected boolean isEquals(Date newValue, Date oldValue) {
        // Date.equals compares getTime(), so two dates one millisecond apart are unequal; newValue
        // must not be null.
        return newValue.equals(oldValue);
    }

    @Override
    protected int compare(Date newValue, Date oldValue) {
        // Chronological order: an earlier newValue gives a negative result.
        return newValue.compareTo(oldValue);
    }

    @Override
    protected String getJsonType() {
        return "date";
    }
}
