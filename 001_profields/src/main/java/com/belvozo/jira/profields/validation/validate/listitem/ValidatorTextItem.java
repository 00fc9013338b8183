package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.Validator;

/**
 * Validator contract for text list item targets.
 */
public interface ValidatorTextItem extends Validator<TargetTextItem> {
}
