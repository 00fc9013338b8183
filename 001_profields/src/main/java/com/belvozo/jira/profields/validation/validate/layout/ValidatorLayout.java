package com.belvozo.jira.profields.validation.validate.layout;

import com.belvozo.jira.profields.validation.Validator;

/**
 * Validator contract for layout targets.
 */
public interface ValidatorLayout extends Validator<TargetLayout> {
}
