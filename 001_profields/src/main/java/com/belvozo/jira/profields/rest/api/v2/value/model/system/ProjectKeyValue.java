/*
 * Narrows Value so its raw value is a String, paired with a formatted string, and marks it for XML
 * binding.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model.system;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ProjectKeyValue extends Value {
	@Override
	String getValue();
	@Override
	public String getFormatted();
}
