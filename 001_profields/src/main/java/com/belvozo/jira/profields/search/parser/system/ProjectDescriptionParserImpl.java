/*
 * Wraps the search input unchanged in a one-element string list, without any lookup or validation.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;

import java.util.ArrayList;
import java.util.List;

public class ProjectDescriptionParserImpl implements ProjectDescriptionParser {

    private I18nHelper i18nHelper;

    public ProjectDescriptionParserImpl(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public List<String> inputToObject(String value, Field field) throws Exception {
        // A null input returns null, so callers must not expect an empty list for a missing value.
        List<String> object = null;
        if (value != null) {
            object = new ArrayList<>();
            object.add(value);
        }
        return object;
    }

}
