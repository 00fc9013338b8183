/*
 * Declares the validator type for targets that describe a favourite filter.
 */
package com.belvozo.jira.profields.validation.validate.favouritefilter;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorFavouriteFilter extends Validator<TargetFavouriteFilter> {
}
