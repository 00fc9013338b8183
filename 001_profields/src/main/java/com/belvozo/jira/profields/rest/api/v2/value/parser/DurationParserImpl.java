/*
 * Converts durations between text sent through REST and a Long, using JiraDurationUtils with the
 * current user's locale in both directions. On input, validateInputModel only null-checks the
 * model, then getParsedDuration parses the string and wraps any failure in a ValidationException.
 * On output, the Long is wrapped in a DurationValueModel with a short, locale-formatted string
 * and, when the expand asks for html, a rendered fragment.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.DurationValueInputModel;
import com.belvozo.jira.profields.model.value.out.DurationValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

public class DurationParserImpl extends AbstractParser implements DurationParser {

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Fields
    // ---------------------------------------------------------------------------------------------------------------

    private JiraDurationUtils jiraDurationUtils;
    /**
     * Supplies the locale used both when parsing and when formatting durations.
     */
    private JiraAuthenticationContext jiraAuthenticationContext;
    private I18nHelper i18nHelper;

    // ---------------------------------------------------------------------------------------------------------------
    // -- Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public DurationParserImpl(JiraDurationUtils jiraDurationUtils, JiraAuthenticationContext jiraAuthenticationContext,
                              I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.i18nHelper = i18nHelper;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Get value from input
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public Long getValueFromInputModel(DurationValueInputModel valueInputModel, Field field) throws Exception {
        // Validation here only checks that the model exists; the duration text itself is checked
        // while it is parsed below.
        validateInputModel(valueInputModel, field);
        return getParsedDuration(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(DurationValueInputModel valueInputModel, Field field) throws Exception {
        // A null model is rejected, while a model with a null value passes and later yields a null
        // duration.
        if (valueInputModel == null) {
            throw new ValidationException(
                i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Build output value
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public DurationValue getOutputModelFromValue(Long value, Field field) throws Exception {
        // With no expand, the html fragment is never produced.
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public DurationValue getOutputModelFromValue(Long value, Field field, String expand) throws Exception {
        DurationValueModel valueModel = null;
        // A null Long returns null instead of an empty model.
        if(value != null) {
            valueModel = new DurationValueModel();
            valueModel.setValue(value);
            // The short form depends on the locale, so the same Long can print differently for
            // different users.
            valueModel.setFormatted(getFormattedDuration(value));
            if(UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }
        return valueModel;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Additional methods
    // ---------------------------------------------------------------------------------------------------------------

    private String getFormattedDuration(Long value) {
        return String.valueOf(jiraDurationUtils.getShortFormattedDuration(value
                        , jiraAuthenticationContext.getLocale()));
    }

    private Long getParsedDuration(String value) {
        Long duration = null;
        try {
            // Null input skips parsing and returns null.
            if(value != null) {
                duration = jiraDurationUtils.parseDuration(value, jiraAuthenticationContext.getLocale());
            }
            return duration;
        } catch(Exception ex) {
            // Every failure from the duration parser, checked or unchecked, becomes one
            // ValidationException that quotes the rejected text, so callers handle a single
            // exception type.
            throw new ValidationException(
                    i18nHelper.getText("com.belvozo.jira.i18n.exception.value.duration.invalid", value));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- HTML
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    protected String getViewPath() {
        // Template that getHtml renders for duration values.
        return "/template/field/duration/rest.vm";
    }
}
