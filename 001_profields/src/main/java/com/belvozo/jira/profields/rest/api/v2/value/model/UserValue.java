/*
 * JAXB-annotated value wrapping a UserModel as its raw value, plus formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.user.out.UserModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface UserValue extends Value {
    UserModel getValue();

    String getFormatted();
}
