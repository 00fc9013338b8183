/*
 * Marker facade type for cumulative fields, adding nothing to FieldFacade.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface CumulativeFacade extends FieldFacade {

}
