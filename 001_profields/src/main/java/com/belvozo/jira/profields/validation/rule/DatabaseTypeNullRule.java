/*
 * Rejects a null DatabaseType value and reports it under the database-type-blank key, whereas
 * DatabaseTypeExistRule lets blank names pass.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

public class DatabaseTypeNullRule  extends AbstractRule<DatabaseType> implements Rule<DatabaseType> {

    private static final String I18N_EXCEPTION_CONNECTION_TYPE_BLANK = "com.belvozo.jira.i18n.exception.connection.database.type.blank";

    @Override
    public boolean validate(DatabaseType value) {
        return value != null ;
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_TYPE_BLANK;
    }
}
