/*
 * Converts dates between the REST wire form, a fixed yyyy-MM-dd string, and java.util.Date. On
 * input, validateInputModel checks that the string parses with that pattern, and
 * getValueFromInputModel then parses it again. A null string passes through as a null date. On
 * output, the date is written back as yyyy-MM-dd and gets a user-facing formatted string built
 * from a Jira date-pattern property and the logged-in user's locale, plus an optional HTML
 * fragment.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.DateValueInputModel;
import com.belvozo.jira.profields.model.value.out.DateValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DateValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParserImpl extends AbstractParser implements DateParser {

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Fields
    // ---------------------------------------------------------------------------------------------------------------

    private LocaleManager localeManager;
    /**
     * Supplies the logged-in user whose locale drives the formatted output.
     */
    private JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Source of the date pattern used for the formatted output.
     */
    private ApplicationProperties applicationProperties;
    private I18nHelper i18nHelper;

    // ---------------------------------------------------------------------------------------------------------------
    // -- Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public DateParserImpl(LocaleManager localeManager, JiraAuthenticationContext jiraAuthenticationContext,
                          ApplicationProperties applicationProperties, I18nHelper i18nHelper,
                          TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.localeManager = localeManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.applicationProperties = applicationProperties;
        this.i18nHelper = i18nHelper;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Get value from input
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public Date getValueFromInputModel(DateValueInputModel valueInputModel, Field field) throws Exception {
        // Validation runs first, so a null model or an unparseable string surfaces as
        // ValidationException instead of a ParseException from parseValue.
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(DateValueInputModel valueInputModel, Field field) throws Exception {
        // A missing model is rejected outright, while a model with a null value is accepted and
        // means no date.
        if (valueInputModel == null) {
            throw new ValidationException(
                    i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        try {
            if (valueInputModel.getValue() != null) {
                // A new SimpleDateFormat is created on each call because instances are not
                // thread-safe. Default lenient parsing lets out-of-range fields roll over, so a
                // month of 13 becomes January of the next year, and trailing text after a valid
                // date is ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.parse(valueInputModel.getValue());
            }
        } catch(Exception ex) {
            // Any parse failure becomes a ValidationException whose message quotes the rejected
            // string and the expected pattern.
            throw new ValidationException(
                    i18nHelper.getText("com.belvozo.jira.i18n.exception.search.date.invalid",
                            valueInputModel.getValue(), "yyyy-MM-dd"));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Build output value
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public DateValue getOutputModelFromValue(Date value, Field field) throws Exception {
        // With no expand, the html fragment is never produced.
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public DateValue getOutputModelFromValue(Date value, Field field, String expand) throws Exception {
        DateValueModel valueModel = null;
        // A null date returns null instead of an empty model.
        if(value != null) {
            valueModel = new DateValueModel();
            // The value always uses yyyy-MM-dd whatever the user, so it can be sent back and pass
            // validateInputModel and parseValue.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            valueModel.setValue(sdf.format(value));
            // The formatted string depends on the caller's locale, so the same date can read
            // differently for different users.
            valueModel.setFormatted(getFormattedDate(value));

            if(UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }
        return valueModel;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Additional methods
    // ---------------------------------------------------------------------------------------------------------------

    private String getFormattedDate(Date value) {
        // The locale comes from the logged-in user's settings through LocaleManager.
        Locale userLocale = localeManager.getLocaleFor(jiraAuthenticationContext.getLoggedInUser());
        // The pattern is read from the jira.lf.date.dmy application property on every call,
        // falling back to that property's default.
        SimpleDateFormat sdf = new SimpleDateFormat(applicationProperties.getDefaultBackedString("jira.lf.date.dmy"), userLocale);
        return sdf.format(value);
    }

    private Date parseValue(String value) throws ParseException {
        Date date = null;
        // Null input gives a null date; the same pattern as validation is used, so any string that
        // passed validation parses here.
        if (value != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(value);
        }
        return date;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- HTML
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    protected String getViewPath() {
        // Template that getHtml renders for date values.
        return "/template/field/date/rest.vm";
    }
}
