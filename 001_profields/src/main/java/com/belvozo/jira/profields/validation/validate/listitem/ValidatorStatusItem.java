package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.Validator;

/**
 * Validator contract for status item targets.
 */
public interface ValidatorStatusItem extends Validator<TargetStatusItem> {
}
