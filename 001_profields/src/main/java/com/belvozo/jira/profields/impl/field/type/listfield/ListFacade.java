/*
 * Marks the facade for plain list fields; it adds nothing to FieldFacade.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface ListFacade extends FieldFacade {}
