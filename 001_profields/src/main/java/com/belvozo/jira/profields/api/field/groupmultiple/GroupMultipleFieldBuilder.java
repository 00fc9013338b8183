/*
 * Marker builder contract for group-multiple fields that adds no methods to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.groupmultiple;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface GroupMultipleFieldBuilder extends FieldBuilder<FieldBuilder> {
}
