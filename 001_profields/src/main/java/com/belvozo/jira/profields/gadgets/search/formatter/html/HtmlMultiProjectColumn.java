/*
 * Turns each project in a multi-project value into an HTML link to that project's browse page,
 * opened on the tab named by the selectedTab parameter, for ProjectMultiValueColumn to combine.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectMultiValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

import java.util.ArrayList;
import java.util.List;

public class HtmlMultiProjectColumn extends ProjectMultiValueColumn {

    /**
     * Appended to getBaseUrl() before formatting; the %s is filled with the project key.
     */
    private static final String BROWSE_PROJECT_URL = "/browse/%s/?selectedTab=com.belvozo.jira.profields:profields_project_fields";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlMultiProjectColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlMultiProjectColumn() {
        super();
    }


    /**
     * Null input gives null. Otherwise it produces one link per project, in input order.
     */
    @Override
    protected List<String> getSourceTexts(List<ProjectValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<>();

        if (listMultiValue == null) {
            return null;
        }

        for (ProjectValue projectValue : listMultiValue) {
            listModelTextList.add(createLinkToProject(projectValue));
        }
        return listModelTextList;
    }

    /**
     * The URL path takes the project key and the link text takes the project name. For example,
     * key ABC gives <base>/browse/ABC/?selectedTab=..., shown under the project's name.
     */
    private String createLinkToProject(ProjectValue projectFieldValue) {
        String url = String.format(this.getBaseUrl() + BROWSE_PROJECT_URL, projectFieldValue.getValue().getKey());
        return String.format(LINK, url, projectFieldValue.getValue().getName());
    }
}
