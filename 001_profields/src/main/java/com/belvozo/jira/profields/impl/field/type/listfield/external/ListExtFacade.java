/*
 * Marks the facade for external list fields; it adds nothing to FieldFacade.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface ListExtFacade extends FieldFacade {}
