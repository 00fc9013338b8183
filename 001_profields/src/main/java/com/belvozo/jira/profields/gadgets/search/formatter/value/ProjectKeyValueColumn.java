/*
 * Column for a project's key that passes both forms through unchanged: the raw and display strings
 * are read directly from the ProjectKeyValue, with no placeholder for a missing key.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectKeyValue;

public class ProjectKeyValueColumn extends AbstractValueColumn<ProjectKeyValue, String, String> {

    public ProjectKeyValueColumn(FieldValueModel FieldValueModel) {
        super(FieldValueModel);
    }
    
    public ProjectKeyValueColumn() {
    }

    @Override
    protected String getValueColumn(ProjectKeyValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(ProjectKeyValue fieldValue) {
        return fieldValue.getFormatted();
    }

}
