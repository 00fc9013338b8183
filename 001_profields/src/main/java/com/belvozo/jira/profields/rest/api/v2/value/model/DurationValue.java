/*
 * JAXB-annotated duration value: a raw Long amount plus its formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface DurationValue extends Value {
    Long getValue();

    String getFormatted();
}
