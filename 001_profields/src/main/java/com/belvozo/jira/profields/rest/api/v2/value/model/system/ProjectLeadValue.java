/*
 * Narrows Value so its raw value is a UserModel object instead of a scalar, paired with a
 * formatted string, for XML binding.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model.system;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ProjectLeadValue extends Value {
	@Override
	UserModel getValue();
	@Override
	public String getFormatted();
}
