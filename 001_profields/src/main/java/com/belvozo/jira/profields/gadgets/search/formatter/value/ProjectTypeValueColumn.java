/*
 * Adapts a project-type field value to the AbstractValueColumn contract: the raw column value is
 * the ProjectTypeModel as received, and the formatted value is that model's key string.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.project.out.ProjectTypeModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectTypeValue;

/**
 * <p>
 * ProjectTypeValueColumn class.
 * </p>
 *
 */
public class ProjectTypeValueColumn extends AbstractValueColumn<ProjectTypeValue, ProjectTypeModel, String> {
   
    /**
     * <p>
     * Constructor for ProjectTypeValueColumn.
     * </p>
     *
     * @param fieldValueModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public ProjectTypeValueColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }
	
	/**
	 * <p>Constructor for ProjectTypeValueColumn.</p>
	 */
	public ProjectTypeValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected ProjectTypeModel getValueColumn(ProjectTypeValue fieldValue) {
        // The whole model goes out as the raw value, and TableRowComparator orders
        // ProjectTypeModel values by their key.
        return fieldValue.getValue();
    }
    
    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(ProjectTypeValue fieldValue) {
        // The key alone serves as the display text.
        return fieldValue.getValue().getKey();
    }
    

}
