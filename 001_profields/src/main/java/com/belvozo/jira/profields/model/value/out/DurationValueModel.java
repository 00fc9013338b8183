/*
 * Output bean for a duration: a Long value, its display text and the inherited optional HTML. Both
 * getters implement DurationValue.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps a duration value together with its display text for REST output.
 */
@XmlRootElement
public class DurationValueModel extends AbstractValueModel implements DurationValue {

    /**
     * A boxed Long, so the value can be null. A primitive would default to 0 and look like a real
     * zero duration.
     */
    private Long value;

    private String formatted;

    @Override
    public Long getValue () {
        return this.value;
    }

    public void setValue (Long value) {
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
