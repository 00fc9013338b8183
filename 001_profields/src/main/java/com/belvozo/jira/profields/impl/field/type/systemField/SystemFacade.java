/*
 * Facade contract for system project fields, adding nothing beyond FieldFacade.
 */
package com.belvozo.jira.profields.impl.field.type.systemField;

import com.belvozo.jira.profields.impl.field.type.FieldFacade;

public interface SystemFacade extends FieldFacade {


}
