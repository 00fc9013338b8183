/*
 * Rejects a null Builder; any non-null builder passes, and a failure uses the builder-null message
 * key without placeholders.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class BuilderNullRule extends AbstractRule<Builder> implements Rule<Builder> {

    private static final String I18N_EXCEPTION_BUILDER_NULL = "com.belvozo.jira.i18n.exception.builder.null";


    @Override
    public boolean validate(Builder value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_BUILDER_NULL;
    }
}
