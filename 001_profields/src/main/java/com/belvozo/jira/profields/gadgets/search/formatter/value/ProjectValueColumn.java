/*
 * Adapts a project field value to the column contract: the raw value is the ProjectModel, which
 * TableRowComparator orders by name, and the formatted value is the project's name.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

/**
 * <p>ProjectValueColumn class.</p>
 *
 */
public class ProjectValueColumn extends AbstractValueColumn<ProjectValue, ProjectModel, String> {

    /**
     * <p>Constructor for ProjectValueColumn.</p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public ProjectValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for ProjectValueColumn.</p>
	 */
	public ProjectValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected ProjectModel getValueColumn(ProjectValue fieldValue) {
        return fieldValue.getValue();
    }

    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(ProjectValue fieldValue) {        
        // When the value holds no project, the formatted text is null rather than an exception;
        // for a project named "Apollo" the text is "Apollo".
        return fieldValue.getValue() == null ? null : fieldValue.getValue().getName();
    }
    

}
