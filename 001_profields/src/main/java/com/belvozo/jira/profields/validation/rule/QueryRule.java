package com.belvozo.jira.profields.validation.rule;

import com.belvozo.jira.profields.validation.AbstractRule;
import com.belvozo.jira.profields.validation.Rule;

import org.apache.commons.lang3.StringUtils;

/**
 * Only allows queries that start with select and contain no modifying sentence
 */
public class QueryRule extends AbstractRule<String> implements Rule<String> {

    private static final String I18N_EXCEPTION_QUERY_BLANK = "com.belvozo.jira.i18n.exception.field.query.blank";
    private static final String SELECT_VALUE = "select";
    private static final String INSERT_VALUE = "insert";
    private static final String UPDATE_VALUE = "update";
    private static final String CREATE_VALUE = "create";
    private static final String DROP_VALUE = "drop";
    private static final String ALTER_VALUE = "alter";

    @Override
    public boolean validate(String value) {
        return StringUtils.isNotBlank(value) && isTypeSelectQuery(value) && isSentenceAllowed(value);
    }

    @Override
    protected String getMessage() {
        return I18N_EXCEPTION_QUERY_BLANK;
    }

    private boolean isTypeSelectQuery(String value) {
        return StringUtils.containsIgnoreCase(value, SELECT_VALUE) && StringUtils.indexOfIgnoreCase(value, SELECT_VALUE) == 0;
    }

    private boolean isSentenceAllowed(String value) {
        return !StringUtils.containsIgnoreCase(value, INSERT_VALUE) &&
                !StringUtils.containsIgnoreCase(value, UPDATE_VALUE) &&
                !StringUtils.containsIgnoreCase(value, CREATE_VALUE) &&
                !StringUtils.containsIgnoreCase(value, DROP_VALUE) &&
                !StringUtils.containsIgnoreCase(value, ALTER_VALUE);
    }

}
