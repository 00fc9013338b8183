/*
 * Marker builder contract for list fields that passes its own type to FieldBuilder.
 */
package com.belvozo.jira.profields.api.field.list;

import com.belvozo.jira.profields.api.field.FieldBuilder;

public interface ListFieldBuilder extends FieldBuilder<ListFieldBuilder> {
}
