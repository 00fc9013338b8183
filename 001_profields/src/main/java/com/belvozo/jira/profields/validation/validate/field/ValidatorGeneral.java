/*
 * Declares the validator type for general field targets.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorGeneral extends Validator<TargetGeneral> {
}
