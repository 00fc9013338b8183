/*
 * JAXB-annotated value wrapping a PriorityItemModel as its raw value, plus formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface PriorityValue extends Value {
    PriorityItemModel getValue();

    String getFormatted();
}
