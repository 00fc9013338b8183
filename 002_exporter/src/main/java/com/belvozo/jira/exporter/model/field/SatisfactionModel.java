package com.belvozo.jira.exporter.model.field;

/**
 * Holds the satisfaction rating from 1 to 5; null when there is no rating.
 */
public class SatisfactionModel extends FieldModel {
	/**
	 * Integer rather than int, so no rating stays distinct from a rating of 0.
	 */
	private Integer satisfaction;

	public Integer getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(Integer satisfaction) {
		this.satisfaction = satisfaction;
	}
}
