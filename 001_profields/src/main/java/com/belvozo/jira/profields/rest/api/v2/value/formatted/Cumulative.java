/*
 * Per-field aggregate contract: calculate totals a field over issue ids, and formatter turns that
 * total into display text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.formatted;

import com.atlassian.jira.issue.fields.Field;

import java.math.BigDecimal;
import java.util.Collection;

public interface Cumulative {
    String formatter(BigDecimal value, Field issueField);

    BigDecimal calculate(Collection<Long> issues, Field issueField);
}
