/*
 * Narrows Value so its raw value is typed as String, next to a formatted string, for XML binding.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model.system;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ProjectDescriptionValue extends Value {
	@Override
	String getValue();
	@Override
	public String getFormatted();
}
