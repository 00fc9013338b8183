/*
 * JAXB-annotated script value, with both raw and formatted parts as strings.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ScriptValue extends Value {
    String getValue();

    String getFormatted();
}
