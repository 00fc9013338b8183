/*
 * Marker interface grouping the facade for script fields.
 */
package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface ScriptFacade extends FieldFacade {
}
