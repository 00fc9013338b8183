/*
 * JAXB-annotated value wrapping a ProjectModel as its raw value, plus formatted text.
 */
package com.belvozo.jira.profields.rest.api.v2.value.model;

import com.belvozo.jira.profields.model.project.out.ProjectModel;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public interface ProjectValue extends Value {
    ProjectModel getValue();

    String getFormatted();
}
