/*
 * Field model holding a work ratio as a nullable Long, so it has no fractional part.
 */
package com.belvozo.jira.exporter.model.field;

public class WorkratioModel extends FieldModel {
	private Long workratio;

	public Long getWorkratio() {
		return workratio;
	}

	public void setWorkratio(Long workratio) {
		this.workratio = workratio;
	}

}
