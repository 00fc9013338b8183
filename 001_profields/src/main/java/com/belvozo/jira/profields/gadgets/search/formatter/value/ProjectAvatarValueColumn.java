/*
 * Column for a project's avatar that ignores the field value: both public getters return the
 * default avatar URL from the ProjectModel set through the constructor or setter, and return null
 * when there is no project or no avatar URLs.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

public class ProjectAvatarValueColumn extends AbstractValueColumn<FieldValueModel, String, String> {
	
	private ProjectModel projectModel;
	
	public ProjectAvatarValueColumn(FieldValueModel fieldValueModel, ProjectModel projectModel) {
		super(fieldValueModel);
		this.projectModel = projectModel;
	}
	
	public ProjectAvatarValueColumn() {
	}
	
	public void setProjectModel(ProjectModel projectModel) {
		this.projectModel = projectModel;
	}
	
	public ProjectModel getProjectModel() {
		return this.projectModel;
	}
	
	@Override
	public String getValue() {
		if (projectModel != null && projectModel.getAvatarUrls() != null) {
			return projectModel.getAvatarUrls().getDefault();
		}
		return null;
	}

	@Override
	public String getFormattedValue() {
		if (projectModel != null && projectModel.getAvatarUrls() != null) {
			return projectModel.getAvatarUrls().getDefault();
		}
		return null;
	}

	/**
	 * The overridden getters above call neither hook, and both hooks return null.
	 */
	@Override
	protected String getValueColumn(final FieldValueModel fieldValue) {
		return null;
	}

	@Override
	protected String getFormattedValueColumn(final FieldValueModel fieldValue) {
		return null;
	}

}
