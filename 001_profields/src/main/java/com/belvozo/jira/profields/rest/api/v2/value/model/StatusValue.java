/*
 * JAXB-annotated value wrapping a StatusItemModel as its raw value, plus formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface StatusValue extends Value {
    StatusItemModel getValue();

    String getFormatted();
}
