/*
 * Renders a project name value as an HTML link to the project's browse page. The link's key comes
 * from a separately held ProjectModel, not from the field value. That model must therefore be set
 * through the constructor or setProjectModel before formatting. The PROJECT_NAME constant in
 * FactoryValueColumn sets it right after creating the column.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectNameValueColumn;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectNameValue;

public class HtmlProjectNameColumn extends ProjectNameValueColumn {


    private static final String BROWSE_PROJECT_URL = "/browse/%s/?selectedTab=com.belvozo.jira.profields:profields_project_fields";
    private static final String LINK = "<a href=\"%s\">%s</a>";


    /**
     * Read on every format call, so it must be non-null by then; the no-argument constructor
     * leaves it null.
     */
    private ProjectModel projectModel;


    public HtmlProjectNameColumn(FieldValueModel fieldValue, ProjectModel projectModel) {
        super(fieldValue);
        this.projectModel = projectModel;
    }

    public HtmlProjectNameColumn() {
        super();
    }

    public void setProjectModel(ProjectModel projectModel) {
        this.projectModel = projectModel;
    }

    /**
     * The link text is the parent's formatted name, and the path takes projectModel.getKey().
     */
    @Override
    protected String getFormattedValueColumn(ProjectNameValue fieldValue) {
        String url = String.format(this.getBaseUrl() + BROWSE_PROJECT_URL, projectModel.getKey());
        return String.format(LINK, url, super.getFormattedValueColumn(fieldValue));
    }
}
