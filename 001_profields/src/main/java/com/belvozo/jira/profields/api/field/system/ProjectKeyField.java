/*
 * Marker type for a project key field; adds nothing to Field.
 */
package com.belvozo.jira.profields.api.field.system;

import com.belvozo.jira.profields.api.field.Field;

public interface ProjectKeyField extends Field { }
