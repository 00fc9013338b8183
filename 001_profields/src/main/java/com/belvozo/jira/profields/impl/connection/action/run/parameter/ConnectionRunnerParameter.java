/*
 * Contract for runner parameters: an ordered list of parent custom ids that can be replaced or
 * extended one id at a time, plus a project.
 */
package com.belvozo.jira.profields.impl.connection.action.run.parameter;

import com.atlassian.jira.project.Project;

import java.util.List;

public interface ConnectionRunnerParameter {

	List<String> getParentCustomIds();

	void setParentCustomIds(List<String> parentCustomIds);

	void addParentCustomId(String id);

	Project getProject();

	void setProject(Project project);
}
