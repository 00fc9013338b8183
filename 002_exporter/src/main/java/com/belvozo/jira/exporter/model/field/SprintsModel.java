package com.belvozo.jira.exporter.model.field;

import java.util.ArrayList;
import java.util.List;

/**
 * The sprints of an issue. The list stays null until the first sprint is added.
 */
public class SprintsModel extends FieldModel {
	private List<SprintModel> sprints;

	public List<SprintModel> getSprints() {
		return sprints;
	}

	public void addSprint(SprintModel sprint) {
		// Created on the first add, so a model with no sprints keeps a null list, not an empty
		// one.
		if (sprints == null) {
			sprints = new ArrayList<>();
		}
		sprints.add(sprint);
	}
}
