/*
 * Column for a project's description that passes both forms through: the raw and display strings
 * come straight from the ProjectDescriptionValue, with no escaping, truncation or empty-text
 * placeholder applied here.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectDescriptionValue;

public class ProjectDescriptionValueColumn extends AbstractValueColumn<ProjectDescriptionValue, String, String> {

    public ProjectDescriptionValueColumn(FieldValueModel FieldValueModel) {
        super(FieldValueModel);
    }
    
    public ProjectDescriptionValueColumn() {
    }

    @Override
    protected String getValueColumn(ProjectDescriptionValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(ProjectDescriptionValue fieldValue) {
        return fieldValue.getFormatted();
    }

}
