/*
 * Declares the validator type for list-with-connection field targets.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorListExt extends Validator<TargetListExt> {
}
