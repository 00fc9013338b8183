/*
 * Field model holding a vote count as a nullable Long.
 */
package com.belvozo.jira.exporter.model.field;

public class VoteModel extends FieldModel {
	private Long votes;

	public Long getVotes() {
		return votes;
	}

	public void setVotes(Long votes) {
		this.votes = votes;
	}
}
