/*
 * Adapts a project URL field value to the column contract, passing the URL string through as the
 * raw value and taking the formatted text from the value object rather than building it here.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectURLValue;

/**
 * <p>ProjectUrlValueColumn class.</p>
 *
 */
public class ProjectUrlValueColumn extends AbstractValueColumn<ProjectURLValue, String, String> {

    /**
     * 
     * @param FieldValueModel   project url field model
     */
    public ProjectUrlValueColumn(FieldValueModel FieldValueModel) {
        super(FieldValueModel);
    }

    /**
     * <p>Constructor for ProjectUrlValueColumn.</p>
     */
    public ProjectUrlValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected String getValueColumn(ProjectURLValue fieldValue) {
        return fieldValue.getValue();
    }
    
    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(ProjectURLValue fieldValue) {
        // The formatted form is read from the value object as is, so this column adds no
        // formatting of its own.
        return fieldValue.getFormatted();
    }

}
