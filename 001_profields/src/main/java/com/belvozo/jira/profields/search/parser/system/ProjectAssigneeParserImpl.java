/*
 * Parses the search input as a number and reduces it to one of two Long codes in a single-element
 * list.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class ProjectAssigneeParserImpl implements ProjectAssigneeParser {

    private I18nHelper i18nHelper;

    public ProjectAssigneeParserImpl(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public List<Long> inputToObject(String value, Field field) throws Exception {
        try {
            List<Long> object = null;
            if (value != null) {
                object = new ArrayList<>();
                // any numeric value other than 2 is treated as 3
                object.add(Long.valueOf(Long.valueOf(value).equals(Long.valueOf(2)) ? 2 : 3));
            }
            return object;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }
}
