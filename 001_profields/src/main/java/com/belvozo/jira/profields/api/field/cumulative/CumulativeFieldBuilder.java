/*
 * Builder contract for cumulative fields. It passes its own type to FieldBuilder, and setFieldId
 * returns a CumulativeFieldBuilder so calls can be chained.
 */
package com.belvozo.jira.profields.api.field.cumulative;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface CumulativeFieldBuilder extends FieldBuilder<CumulativeFieldBuilder> {

    String getFieldId();

    CumulativeFieldBuilder setFieldId(String fieldId);
}
