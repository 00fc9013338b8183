/*
 * Column for a project's name that passes both forms through unchanged: the raw and display
 * strings are taken straight from the ProjectNameValue, with no escaping and no placeholder for a
 * missing name.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectNameValue;

public class ProjectNameValueColumn extends AbstractValueColumn<ProjectNameValue, String, String> {

    public ProjectNameValueColumn(FieldValueModel FieldValueModel) {
        super(FieldValueModel);
    }

    public ProjectNameValueColumn() {
    }
    
    @Override
    protected String getValueColumn(ProjectNameValue fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    protected String getFormattedValueColumn(ProjectNameValue fieldValue) {
        return fieldValue.getFormatted();
    }

}
