/*
 * Base contract for field values, serialized as the elements value, formatted and html.
 * Subinterfaces narrow value and formatted to concrete types.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface Value {
    @XmlElement(name = "value")
    Object getValue();
    @XmlElement(name = "formatted")
    Object getFormatted();
    @XmlElement(name = "html")
    String getHtml();
}
