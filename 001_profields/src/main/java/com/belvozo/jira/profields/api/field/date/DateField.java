/*
 * Marker contract for date fields that adds no members to Field.
 */
package com.belvozo.jira.profields.api.field.date;

import com.belvozo.jira.profields.api.field.Field;

public interface DateField extends Field {
}
