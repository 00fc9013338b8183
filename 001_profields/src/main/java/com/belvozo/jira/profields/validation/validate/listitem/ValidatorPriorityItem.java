package com.belvozo.jira.profields.validation.validate.listitem;

import com.belvozo.jira.profields.validation.Validator;

/**
 * Validator contract for priority item targets.
 */
public interface ValidatorPriorityItem extends Validator<TargetPriorityItem> {
}
