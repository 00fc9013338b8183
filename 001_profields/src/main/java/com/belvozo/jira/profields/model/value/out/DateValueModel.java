/*
 * Output bean for a date: the value held as a string, its display text, and the optional HTML from
 * AbstractValueModel. The getters serve both JAXB output and the DateValue contract.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.DateValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps a date value together with its display text for REST output.
 */
@XmlRootElement
public class DateValueModel extends AbstractValueModel implements DateValue {

    /**
     * Held as text, not as a date type, so this class does no conversion or format check.
     */
    private String value;

    private String formatted;

    @Override
    public String getValue () {
        return this.value;
    }

    public void setValue (String value) {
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
