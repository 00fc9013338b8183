/*
 * Output bean for a project's default assignee system value: a Long value, a display string and
 * the inherited optional HTML. The getters implement ProjectAssigneeValue.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectAssigneeValue;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wraps the project default assignee system value together with its display text for REST output.
 */
@XmlRootElement
public class ProjectAssigneeValueModel extends AbstractValueModel implements ProjectAssigneeValue {

    /**
     * A boxed Long, so it can be null when no value is set. The readable form lives only in
     * formatted.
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
