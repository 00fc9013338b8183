/*
 * Marker facade type for general fields, adding nothing to FieldFacade.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface GeneralFacade extends FieldFacade {

}
