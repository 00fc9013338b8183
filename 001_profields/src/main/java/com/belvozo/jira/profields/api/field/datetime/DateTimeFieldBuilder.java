/*
 * Marker builder contract for date-time fields that adds no methods to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.datetime;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface DateTimeFieldBuilder extends FieldBuilder<FieldBuilder> {
}
