/*
 * Narrows the generic validator to targets that carry only database connection settings.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.validation.Validator;

public interface ValidatorDatabaseModel extends Validator<TargetDatabaseModel> {
}
