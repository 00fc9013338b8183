/*
 * Output value that carries a project together with its formatted text. The @XmlRootElement
 * annotation allows JAXB to marshal it as a top-level element. The project and the text are set
 * separately, and either may remain null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectValueModel extends AbstractValueModel implements ProjectValue {
    
    private ProjectModel value;
    
    private String formatted;

    @Override
    public ProjectModel getValue () {
        return this.value;
    }

    public void setValue (ProjectModel value) {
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
