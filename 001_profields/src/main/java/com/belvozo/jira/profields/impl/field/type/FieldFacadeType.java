/*
 * Names each family of field facades together with the FieldFacade class that implements it.
 * FieldFactory turns that class into an OSGi component instance on every delegated call.
 */
package com.belvozo.jira.profields.impl.field.type;

import com.belvozo.jira.profields.impl.field.type.cumulativefield.CumulativeFacade;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralFacade;
import com.belvozo.jira.profields.impl.field.type.listfield.ListFacade;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtFacade;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFacade;
import com.belvozo.jira.profields.impl.field.type.scriptfield.ScriptFacade;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFacade;

public enum FieldFacadeType {

	GENERAL_TYPE_FACTORY (GeneralFacade.class), 
	CUMULATIVE_TYPE_FACTORY (CumulativeFacade.class), 
	SCRIPT_TYPE_FACTORY (ScriptFacade.class), 
	SYSTEM_TYPE_FACTORY (SystemFacade.class), 
	LIST_TYPE_FACTORY (ListFacade.class),
	LIST_PARENT_TYPE_FACTORY (ListParentFacade.class),
	LIST_EXTERNAL_TYPE_FACTORY (ListExtFacade.class); 

	/**
	 * FieldFactory looks up the component of exactly this class and calls it without a null check.
	 */
	private Class<? extends FieldFacade> factoryClass; 

	FieldFacadeType(Class<? extends FieldFacade> factoryClass) {
		this.factoryClass = factoryClass;
	}

	@SuppressWarnings("rawtypes")
	public Class getFactoryClass() {
		return factoryClass;
	}
}
