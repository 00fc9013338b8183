/*
 * Holds the inputs shared by connection runners: a list of parent custom ids and a project. The
 * constructor gives the instance its own list holding the caller's ids, so later addParentCustomId
 * calls append to that copy. setParentCustomIds, by contrast, stores the list it is given as is.
 */
package com.belvozo.jira.profields.impl.connection.action.run.parameter;

import com.atlassian.jira.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.ListUtils;

public abstract class AbstractConnectionRunnerParameter implements ConnectionRunnerParameter {

	private List<String> parentCustomIds = new ArrayList<>();
	private Project project;
	
	public AbstractConnectionRunnerParameter(List<String> parentCustomIds) {
		// Summing an empty list with the argument builds a new list with the same elements, so the
		// instance owns a list it can append to.
		this.parentCustomIds = ListUtils.sum(new ArrayList<String>(), parentCustomIds);
	}
	
	@Override
	public List<String> getParentCustomIds() {
		return this.parentCustomIds;
	}

	@Override
	public void setParentCustomIds(List<String> parentCustomIds) {
		// A null argument is ignored, so the field keeps its previous list and addParentCustomId
		// can still append.
		if (parentCustomIds != null) {
			// The given list is stored as is, so later addParentCustomId calls append to the
			// caller's list.
			this.parentCustomIds = parentCustomIds;
		}
	}

	@Override
	public void addParentCustomId(String id) {
		this.parentCustomIds.add(id);
	}

	@Override
	public Project getProject() {
		return this.project;
	}

	@Override
	public void setProject(Project project) {
		this.project = project;
	}
}
