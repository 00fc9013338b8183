/*
 * Output bean for the project URL system value: the URL as a string, its display text and the
 * inherited optional HTML. The getters implement ProjectURLValue.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectURLValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps the project URL system value together with its display text for REST output.
 */
@XmlRootElement
public class ProjectURLValueModel extends AbstractValueModel implements ProjectURLValue {

    /**
     * Plain string. This class does not parse it or check that it is a well-formed URL.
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
