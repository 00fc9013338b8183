/*
 * Renders a project key value as an HTML link to that project's browse page, with the formatted
 * key as the link text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectKeyValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectKeyValue;

public class HtmlProjectKeyColumn extends ProjectKeyValueColumn {

    private static final String BROWSE_PROJECT_URL = "/browse/%s/?selectedTab=com.belvozo.jira.profields:profields_project_fields";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlProjectKeyColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlProjectKeyColumn() {
        super();
    }

    @Override
    protected String getFormattedValueColumn(ProjectKeyValue fieldValue) {
        String key = super.getFormattedValueColumn(fieldValue);
        // A null from the parent returns null. Otherwise the path takes the raw
        // fieldValue.getValue() and the text takes the parent's formatted key; for example, ABC
        // links to <base>/browse/ABC/?selectedTab=....
        return key == null ? null : String.format(LINK, String.format(this.getBaseUrl() + BROWSE_PROJECT_URL, fieldValue.getValue()), key);
    }
}
