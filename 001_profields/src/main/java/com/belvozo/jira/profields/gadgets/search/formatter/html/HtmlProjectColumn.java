/*
 * Renders a single project value as an HTML link to its browse page. The link text is the parent's
 * formatted text, and the project key goes in the path.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ProjectValue;

public class HtmlProjectColumn extends ProjectValueColumn {

    private static final String BROWSE_PROJECT_URL = "/browse/%s/?selectedTab=com.belvozo.jira.profields:profields_project_fields";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlProjectColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlProjectColumn() {
        super();
    }


    @Override
    protected String getFormattedValueColumn(ProjectValue fieldValue) {
        // A value without an inner project returns null before any key is read.
        if (fieldValue.getValue() == null) {
            return null;
        }

        String name = super.getFormattedValueColumn(fieldValue);
        // The base URL is followed by the path template, with %s filled by the project key; for
        // example, key ABC yields <base>/browse/ABC/?selectedTab=....
        String url = String.format(this.getBaseUrl() + BROWSE_PROJECT_URL, fieldValue.getValue().getKey());
        return String.format(LINK, url, name);
    }
}
