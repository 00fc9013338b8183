/*
 * Marker builder contract for date fields that adds no methods to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.date;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface DateFieldBuilder extends FieldBuilder<FieldBuilder> {
}
