/*
 * JAXB-annotated value whose raw part is a GroupModel, with a formatted string alongside.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.group.out.GroupModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface GroupValue extends Value {
    GroupModel getValue();

    String getFormatted();
}
