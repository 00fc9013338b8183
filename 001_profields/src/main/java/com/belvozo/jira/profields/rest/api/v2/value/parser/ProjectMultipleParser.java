package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.model.value.in.ProjectMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

/**
 * This interface provides methods to parse project multiple select fields
 */
public interface ProjectMultipleParser extends ValueMultipleParser<Project, ProjectValue, ProjectMultiValueInputModel>{

}
