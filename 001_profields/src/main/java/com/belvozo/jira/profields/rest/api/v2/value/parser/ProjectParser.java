package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.model.value.in.ProjectValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

/**
 * This interface provides methods to parse project fields
 */
public interface ProjectParser extends ValueSingleParser<Project, ProjectValue, ProjectValueInputModel>{

}
