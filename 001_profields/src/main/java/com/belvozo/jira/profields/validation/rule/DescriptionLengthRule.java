/*
 * Caps description length at ProfieldsLength.DESCRIPTION_MAX characters and names that limit in
 * the failure message.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

public class DescriptionLengthRule extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_DESCRIPTION_LENGTH = "com.belvozo.jira.i18n.exception.description.length";

    @Override
    public boolean validate(String value) {
        // Null passes; a text of 250 characters passes and one of 251 fails.
        return value == null || value.length() <= ProfieldsLength.DESCRIPTION_MAX;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_DESCRIPTION_LENGTH;
    }

    @Override
    protected String[] getParameters(String value) {
        // The single placeholder is the limit, "250", not the rejected text.
        return new String[]{String.valueOf(ProfieldsLength.DESCRIPTION_MAX)};
    }
}
