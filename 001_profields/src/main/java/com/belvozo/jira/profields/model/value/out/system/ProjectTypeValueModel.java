/*
 * Output value for the project type system field, pairing a project type with its formatted text.
 * The @XmlRootElement annotation lets JAXB marshal it as a top-level element. The type and the
 * text are set independently, and either may stay null.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.project.out.ProjectTypeModel;
import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectTypeValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectTypeValueModel extends AbstractValueModel implements ProjectTypeValue {

    private ProjectTypeModel value;

    private String formatted;

    @Override
    public ProjectTypeModel getValue () {
        return this.value;
    }

    public void setValue (ProjectTypeModel value) {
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
