/*
 * Marker contract for list fields that adds no members to Field.
 */
package com.belvozo.jira.profields.api.field.list;

import com.belvozo.jira.profields.api.field.Field;

public interface ListField extends Field {
}
