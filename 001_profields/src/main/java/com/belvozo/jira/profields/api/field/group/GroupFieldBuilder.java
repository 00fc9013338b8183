/*
 * Marker builder contract for group fields that adds no methods to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.group;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface GroupFieldBuilder extends FieldBuilder<FieldBuilder> {
}
