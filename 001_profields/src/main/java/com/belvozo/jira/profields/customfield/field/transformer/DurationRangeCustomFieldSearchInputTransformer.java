/*
 * Checks the lower and upper bounds typed into a number-range search on a duration custom field,
 * and accepts only text that parses as a duration in the current user's locale. Everything else
 * about the range search is inherited from Jira's number-range transformer. Only parameter
 * validation is replaced. validateParams reads the values submitted for this field and passes each
 * non-empty bound through convertParameter. It records any parse failure against the field id, so
 * both bounds are checked in one pass and both can report an error.
 */
package com.belvozo.jira.profields.customfield.field.transformer;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.impl.FieldValidationException;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.customfields.searchers.transformer.NumberRangeCustomFieldSearchInputTransformer;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Search input transformer for Duration field. Validates the range inputs as durations
 * in the user's locale.
 */
public class DurationRangeCustomFieldSearchInputTransformer extends NumberRangeCustomFieldSearchInputTransformer {

    /**
     * Parses the typed bounds; convertParameter is its only user here.
     */
    private final JiraDurationUtils jiraDurationUtils;
    /**
     * Supplies the current user's locale at each parse, so the same text can be accepted for one
     * user and rejected for another.
     */
    private final JiraAuthenticationContext jiraAuthenticationContext;

    public DurationRangeCustomFieldSearchInputTransformer(
            ClauseNames clauseNames,
            CustomField customField,
            String urlParameterName,
            DoubleConverter doubleConverter,
            JqlOperandResolver jqlOperandResolver,
            CustomFieldInputHelper customFieldInputHelper,
            JiraDurationUtils jiraDurationUtils,
            JiraAuthenticationContext jiraAuthenticationContext) {
        super(clauseNames, customField, urlParameterName, doubleConverter, jqlOperandResolver, customFieldInputHelper);
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public void validateParams(
            ApplicationUser applicationUser,
            SearchContext searchContext,
            FieldValuesHolder fieldValuesHolder,
            I18nHelper i18nHelper,
            ErrorCollection errorCollection) {
        // The holder is keyed by custom field id; when nothing was submitted for this field the
        // lookup gives null and no errors are added.
        CustomFieldParams customFieldParams = (CustomFieldParams) fieldValuesHolder.get(getCustomField().getId());
        if (customFieldParams != null) {
            // Each bound is checked on its own, so a bad lessThan does not stop greaterThan from
            // being checked; a blank bound is skipped and leaves that side of the range open.
            for (String key : new String[]{"lessThan", "greaterThan"}) {
                String stringValue = (String) customFieldParams.getFirstValueForKey(key);
                if (StringUtils.isNotEmpty(stringValue)) {
                    try {
                        // The converted number is discarded; the call is made only so a parse
                        // failure surfaces as an exception.
                        convertParameter(stringValue);
                    } catch (FieldValidationException ex) {
                        // Keying the error by field id ties the message to this field rather than
                        // to the form as a whole.
                        errorCollection.addError(getCustomField().getId(), ex.getMessage());
                    }
                }
            }
        }
    }

    private Double convertParameter(String parameterValue) throws FieldValidationException {
        try {
            Long duration = jiraDurationUtils.parseDuration(parameterValue, jiraAuthenticationContext.getLocale());
            return duration.doubleValue();
        } catch (Exception e) {
            // Any exception from parsing, checked or not, becomes a FieldValidationException whose
            // message is the parser's message prefixed with "Error: ".
            throw new FieldValidationException("Error: " + e.getMessage());
        }
    }
}
