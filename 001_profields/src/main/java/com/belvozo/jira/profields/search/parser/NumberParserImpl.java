/*
 * Parses one query value as a number and returns it in a one-element list, or null for null input;
 * unparsable text becomes a ValidationException.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NumberParserImpl implements NumberParser {

    private I18nHelper i18nHelper;

    public NumberParserImpl(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public List<BigDecimal> inputToObject(String value, Field field) throws Exception {
        try {
            List<BigDecimal> object = null;
            if (value != null) {
                object = new ArrayList<>();
                // Parsing goes through Double first, so 1.5 becomes BigDecimal 1.5 via its double
                // string form, while text like abc throws NumberFormatException.
                object.add(BigDecimal.valueOf(Double.valueOf(value)));
            }
            return object;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.number.invalid", value));
        }
    }
}
