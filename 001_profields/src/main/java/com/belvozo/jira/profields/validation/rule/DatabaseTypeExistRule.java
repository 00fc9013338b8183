/*
 * Checks a database type name against DatabaseType and reports failures under the
 * database-type-valid key.
 */
package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.api.connection.database.DatabaseType;
import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

public class DatabaseTypeExistRule  extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_CONNECTION_TYPE_EXIST = "com.belvozo.jira.i18n.exception.connection.database.type.valid";

    @Override
    public boolean validate(String value) {
        // A blank or null name passes, so only a non-blank name that DatabaseType.isValidName
        // rejects fails.
        return StringUtils.isBlank(value) || DatabaseType.isValidName(value);
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_CONNECTION_TYPE_EXIST;
    }
}
