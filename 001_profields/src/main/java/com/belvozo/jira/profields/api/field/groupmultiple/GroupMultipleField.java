/*
 * Marker contract for group-multiple fields that adds no members to Field.
 */
package com.belvozo.jira.profields.api.field.groupmultiple;

import com.belvozo.jira.profields.api.field.Field;

public interface GroupMultipleField extends Field {
}
