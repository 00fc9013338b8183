/*
 * Marker interface grouping the facade for parent-linked list fields.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface ListParentFacade extends FieldFacade {
}
