/*
 * Rejects a null FavouriteFilter wrapper; any non-null filter passes, and failures are reported
 * under the filter-null message key with no placeholder values.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class FavouriteFilterNullRule extends AbstractRule<FavouriteFilter> implements Rule<FavouriteFilter> {

    private static final String I18N_EXCEPTION_FILTER_NULL = "com.belvozo.jira.i18n.exception.filter.null";

    @Override
    public boolean validate(FavouriteFilter value) {
        return value != null;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_FILTER_NULL;
    }
}
