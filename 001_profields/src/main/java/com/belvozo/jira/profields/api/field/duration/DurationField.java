/*
 * Marker contract for duration fields that adds no members to Field.
 */
package com.belvozo.jira.profields.api.field.duration;

import com.belvozo.jira.profields.api.field.Field;

public interface DurationField extends Field {
}
