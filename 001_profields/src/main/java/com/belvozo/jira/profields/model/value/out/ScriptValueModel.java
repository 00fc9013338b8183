/*
 * Output bean for a script value: the string value, its display text and the inherited optional
 * HTML. The two getters implement ScriptValue.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.ScriptValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps a script value together with its display text for REST output.
 */
@XmlRootElement
public class ScriptValueModel extends AbstractValueModel implements ScriptValue {

    private String value;

    /**
     * Held apart from value, so the result and the text shown for it can differ. Neither one is
     * derived from the other in this class.
     */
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
