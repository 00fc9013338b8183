/*
 * Parses one query value as a date in yyyy-MM-dd form and returns it in a one-element list, or
 * null when the value is null; any parse failure becomes a localized ValidationException that
 * names the value and the expected pattern.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateParserImpl implements DateParser {

    private I18nHelper i18nHelper;

    public DateParserImpl(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public List<Date> inputToObject(String value, Field field) throws Exception {
        try {
            // Stays null for null input, so callers get null rather than an empty list.
            List<Date> object = null;
            if (value != null) {
                object = new ArrayList<>();
                SimpleDateFormat sdfPretty = new SimpleDateFormat("yyyy-MM-dd");
                object.add(sdfPretty.parse(value));
            }
            return object;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.date.invalid", value, "yyyy-MM-dd"));
        }
    }
}
