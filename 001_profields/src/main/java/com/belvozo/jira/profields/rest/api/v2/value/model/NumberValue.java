/*
 * JAXB-annotated number value whose formatted form is also a BigDecimal, not a string.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface NumberValue extends Value {
    BigDecimal getValue();

    BigDecimal getFormatted();
}
