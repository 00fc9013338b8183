/*
 * Output bean for the project name system value: the name string, its display text and the
 * inherited optional HTML. The getters implement ProjectNameValue.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectNameValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps the project name system value together with its display text for REST output.
 */
@XmlRootElement
public class ProjectNameValueModel extends AbstractValueModel implements ProjectNameValue {

    private String value;

    /**
     * Independent of value. If only value is set, formatted stays null and is not filled from
     * value.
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
