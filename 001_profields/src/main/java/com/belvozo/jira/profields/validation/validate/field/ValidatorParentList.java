/*
 * Declares the validator type for parent-list field targets.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorParentList extends Validator<TargetParentList> {
}
