/*
 * JAXB-annotated value holding a cumulative total as a number plus its formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface CumulativeValue extends Value {
    BigDecimal getValue();

    String getFormatted();
}
