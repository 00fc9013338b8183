/*
 * Output bean for a summed value: the raw total as a BigDecimal, a separate display string, and
 * the optional HTML from AbstractValueModel. The two getters fulfil the CumulativeValue contract.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.CumulativeValue;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps a cumulative (summed) value together with its display text for REST output.
 */
@XmlRootElement
public class CumulativeValueModel extends AbstractValueModel implements CumulativeValue {

    private BigDecimal value;

    /**
     * Set apart from value. Nothing here keeps the two in step, so whoever fills the model sets
     * both.
     */
    private String formatted;

    @Override
    public BigDecimal getValue () {
        return this.value;
    }

    public void setValue (BigDecimal value) {
        this.value = value;
    }

    @Override
    public String getFormatted () {
        return this.formatted;
    }

    public void setFormatted (String formatted) {
        this.formatted = formatted;
    }

}
