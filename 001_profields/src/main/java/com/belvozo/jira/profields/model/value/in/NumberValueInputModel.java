package com.belvozo.jira.profields.model.value.in;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A number value, read from JSON straight into a BigDecimal; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberValueInputModel extends ValueInputModel<BigDecimal> {

    /**
     * BigDecimal keeps the decimal digits as sent, so 0.1 stays exactly 0.1. Null when absent.
     */
    private BigDecimal value;

    @Override
    public BigDecimal getValue() {
        return value;
    }

    @Override
    public void setValue(BigDecimal value) {
        this.value = value;
    }

}
