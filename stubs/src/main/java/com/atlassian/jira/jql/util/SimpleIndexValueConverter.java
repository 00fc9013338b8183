// Stand-in for Jira's SimpleIndexValueConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.util;

import com.atlassian.jira.jql.operand.QueryLiteral;

/** Literals are indexed as they are, optionally lower-cased. */
public class SimpleIndexValueConverter implements IndexValueConverter {

    private final boolean lowerCase;

    public SimpleIndexValueConverter(boolean lowerCase) {
        this.lowerCase = lowerCase;
    }

    @Override
    public String convertToIndexValue(QueryLiteral rawValue) {
        if (rawValue.isEmpty()) {
            return null;
        }
        return lowerCase ? rawValue.toString().toLowerCase() : rawValue.toString();
    }
}
