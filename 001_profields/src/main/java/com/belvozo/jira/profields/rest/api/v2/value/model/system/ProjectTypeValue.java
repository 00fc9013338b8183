/*
 * Narrows Value so its raw value is a ProjectTypeModel object instead of a scalar, paired with a
 * formatted string, for XML binding.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model.system;

import com.belvozo.jira.profields.model.project.out.ProjectTypeModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ProjectTypeValue extends Value {
	@Override
	ProjectTypeModel getValue();
	@Override
	public String getFormatted();
}
