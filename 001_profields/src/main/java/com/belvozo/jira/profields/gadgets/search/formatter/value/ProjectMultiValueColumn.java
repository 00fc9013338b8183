/*
 * Column for a multi-project field: the raw form maps each ProjectValue to its ProjectModel, and
 * the display form is the project names joined with commas. Each name passes through formatLink
 * first, so a name that parses as a URL becomes an HTML anchor and other names stay as they are.
 * getSourceTexts is protected and can be overridden, while the join helper is private.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ProjectMultiValueColumn extends AbstractValueColumn<List<ProjectValue>, List<ProjectModel>, String> {

    public ProjectMultiValueColumn(final FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public ProjectMultiValueColumn() {
    }
    
    @Override
    protected List<ProjectModel> getValueColumn(List<ProjectValue> fieldValue) {
        // Null and empty input both give a new empty list.
        return fieldValue != null && ! fieldValue.isEmpty() ?
            fieldValue.stream()
               .map(ProjectValue::getValue)
               .collect(Collectors.toList())
            : new ArrayList<>();
    }
    
    @Override
    protected String getFormattedValueColumn(List<ProjectValue> fieldValue) {
        List<String> options = getSourceTexts(fieldValue);
        return this.getValueAllOptions(options);
    }
    
    private String getValueAllOptions(final List<String> options) {
        // Names are joined with bare commas, so projects a and b give "a,b"; a null name list
        // stays null.
        return options == null ?
                null :
                StringUtils.join(options, ",");
    }

    protected List<String> getSourceTexts(List<ProjectValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<String>();
        if (listMultiValue == null) {
            return null;
        }
        for (ProjectValue projectModel : listMultiValue) {
            listModelTextList.add(formatLink(projectModel.getValue().getName()));
        }
        return listModelTextList;
    }
    

}
