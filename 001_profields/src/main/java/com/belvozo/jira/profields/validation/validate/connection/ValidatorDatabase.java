/*
 * Narrows the generic validator to full database connection targets.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorDatabase extends Validator<TargetDatabase> {
}
