/*
 * Serializable record of one validation error: the field it concerns, the error text and optional
 * message parameters, all exposed to JAXB through annotated fields.
 */
package com.belvozo.jira.profields.rest.gadget;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GadgetValidationError {
	@XmlElement
	private String field;

	@XmlElement
	private String error;

	@XmlElement
	private String[] parameters;

	public GadgetValidationError(String field, String error, String... parameters) {
		this.field = field;
		this.error = error;
		// The varargs array is stored as passed; a call with no parameters gives an empty array.
		this.parameters = parameters;
	}
}
