/*
 * Validates a favourite-filter target by checking only its filter id, passing that id and the
 * caller's message list to a single null-check rule.
 */
package com.belvozo.jira.profields.validation.validate.favouritefilter;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.FieldIdNullRule;

import java.util.List;

public class ValidatorFavouriteFilterImpl extends AbstractValidator<TargetFavouriteFilter> implements ValidatorFavouriteFilter {
    private final FieldIdNullRule fieldIdNullRule;

    public ValidatorFavouriteFilterImpl(FieldIdNullRule fieldIdNullRule) {
        this.fieldIdNullRule = fieldIdNullRule;
    }

    @Override
    protected List<String> executeRules(TargetFavouriteFilter targetFavouriteFilter, List<String> listMessages) {
        // The favourite filter's own id, name and owner are not examined here, and the list
        // returned is the one passed in.
        fieldIdNullRule.fillBreakRule(targetFavouriteFilter.getFilterId(), listMessages);
        return listMessages;
    }
}
