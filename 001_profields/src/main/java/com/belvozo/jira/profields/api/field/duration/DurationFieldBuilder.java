/*
 * Marker builder contract for duration fields that adds no methods to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.duration;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface DurationFieldBuilder extends FieldBuilder<FieldBuilder> {
}
