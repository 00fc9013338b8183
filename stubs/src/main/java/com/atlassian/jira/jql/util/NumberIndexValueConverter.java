// Stand-in for Jira's NumberIndexValueConverter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.util;

import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.jql.operand.QueryLiteral;

/** Numbers are indexed in the double converter's form. */
public class NumberIndexValueConverter implements IndexValueConverter {

    private final DoubleConverter doubleConverter;

    public NumberIndexValueConverter(DoubleConverter doubleConverter) {
        this.doubleConverter = doubleConverter;
    }

    @Override
    public String convertToIndexValue(QueryLiteral rawValue) {
        return rawValue.isEmpty() ? null : doubleConverter.getStringForLucene(rawValue.toString());
    }
}
