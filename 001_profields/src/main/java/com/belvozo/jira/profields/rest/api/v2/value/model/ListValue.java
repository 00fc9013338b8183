/*
 * JAXB-annotated value wrapping a ListItemModel as its raw value, plus formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.listitem.out.ListItemModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ListValue extends Value {
    ListItemModel getValue();

    String getFormatted();
}
