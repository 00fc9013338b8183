/*
 * Output bean for a number: the value and its formatted form, both BigDecimal, plus the inherited
 * optional HTML. Both getters implement NumberValue.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.NumberValue;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps a number value together with its display text for REST output.
 */
@XmlRootElement
public class NumberValueModel extends AbstractValueModel implements NumberValue {

    private BigDecimal value;

    /**
     * Unlike the String display fields of the other value models here, this form is a BigDecimal,
     * so the shown value stays numeric rather than text.
     */
    private BigDecimal formatted;

    @Override
    public BigDecimal getValue () {
        return this.value;
    }

    public void setValue (BigDecimal value) {
        this.value = value;
    }

    @Override
    public BigDecimal getFormatted () {
        return this.formatted;
    }

    public void setFormatted (BigDecimal formatted) {
        this.formatted = formatted;
    }

}
