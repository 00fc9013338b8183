/*
 * Internal cumulative builder contract whose fluent setters return this package's builder type, so
 * chained calls keep it.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;

public interface CumulativeFieldBuilder extends FieldBuilder<CumulativeFieldBuilder>,
        com.belvozo.jira.profields.api.field.cumulative.CumulativeFieldBuilder {
    @Override
    String getFieldId();

    @Override
    CumulativeFieldBuilder setFieldId(String fieldId);
}
