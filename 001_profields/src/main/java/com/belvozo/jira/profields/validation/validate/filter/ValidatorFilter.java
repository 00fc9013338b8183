/*
 * Declares the validator type for saved filter targets.
 */
package com.belvozo.jira.profields.validation.validate.filter;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorFilter extends Validator<TargetFilter> {
}
