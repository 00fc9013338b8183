/*
 * Exposes a project's stored number as a Jira custom field with JSON type number. The value
 * service holds a BigDecimal, which getValue narrows to Double. getModelValue rebuilds a
 * BigDecimal from that Double for the parser, and getFormatted renders the Double with Jira's
 * NumberTool in the current user's locale. Equality tolerates nulls, while ordering is numeric and
 * needs both values present.
 */
package com.belvozo.jira.profields.customfield.field.type;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.velocity.NumberTool;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.number.NumberField;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.customfield.field.AbstractProfieldsCustomField;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;
import com.belvozo.jira.profields.rest.api.v2.value.parser.NumberParser;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

@SuppressWarnings("Duplicates")
public class ProfieldsCustomFieldNumber extends AbstractProfieldsCustomField<Double, NumberField> {

    /**
     * Builds the output model from a BigDecimal, so values are converted back from Double before
     * reaching it.
     */
    private final NumberParser parser;

    public ProfieldsCustomFieldNumber(FieldService fieldService,
                                      ValueService valueService,
                                      JiraAuthenticationContext jiraAuthenticationContext,
                                      NumberParser parser) {
        super(fieldService, valueService, jiraAuthenticationContext);
        this.parser = parser;
    }

    @Nonnull
    @Override
    protected Map<String, Object> addVelocityParameters(Issue issue, CustomField customField, FieldLayoutItem fieldLayoutItem) {
        return Collections.emptyMap();
    }

    @Override
    protected Double getValue(Project project, NumberField field) throws Exception {
        BigDecimal value = getValueService().getValue(project, field);
        // Narrowing can lose precision beyond about 16 significant digits: a stored
        // 12345678901234567890 comes back as 1.2345678901234567E19.
        return value == null ? null : value.doubleValue();
    }

    @Override
    protected Value getModelValue(NumberField configField, Double value) throws Exception {
        // A null value skips the parser and gives null; BigDecimal.valueOf goes through
        // Double.toString, so 0.1 becomes exactly 0.1 rather than its binary expansion.
        return value == null ? null : parser.getOutputModelFromValue(BigDecimal.valueOf(value), configField);
    }

    @Override
    protected boolean isEquals(Double newValue, Double oldValue) {
        // Two nulls count as equal, and a single null as different.
        return Objects.equals(newValue, oldValue);
    }

    @Override
    protected int compare(@Nonnull Double newValue, @Nonnull Double oldValue) {
        // Double.compare orders -0.0 before 0.0 and puts NaN after every other value.
        return Double.compare(newValue, oldValue);
    }

    @Override
    protected String getJsonType() {
        return "number";
    }

    @Override
    protected String getFormatted(NumberField configField, Double value) throws Exception {
        // A new NumberTool is built on each call so the locale of the current user, read through
        // the inherited authentication context, applies every time.
        NumberTool numberTool = new NumberTool(jiraAuthenticationContext.getLocale());
        return numberTool.format(value);
    }
}
