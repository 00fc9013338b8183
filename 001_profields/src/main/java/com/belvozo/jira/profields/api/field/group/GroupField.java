/*
 * Marker contract for group fields that adds no members to Field.
 */
package com.belvozo.jira.profields.api.field.group;

import com.belvozo.jira.profields.api.field.Field;

public interface GroupField extends Field {
}
