/*
 * Renders a project's assignee value as an HTML link to a user profile page, with the parent's
 * formatted text as the link text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectAssigneeValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectAssigneeValue;

public class HtmlProjectAssigneeColumn extends ProjectAssigneeValueColumn {

    private static final String USER_PROFILE_URL = "/secure/ViewProfile.jspa?name=%s";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlProjectAssigneeColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlProjectAssigneeColumn() {
        super();
    }

    /**
     * The name parameter is filled from getValue() through String.format, which writes its string
     * form. The visible text is the parent's formatted assignee.
     */
    @Override
    protected String getFormattedValueColumn(ProjectAssigneeValue fieldValue) {
        String assignee = super.getFormattedValueColumn(fieldValue);
        String url = String.format(this.getBaseUrl() + USER_PROFILE_URL, getValue());
        return String.format(LINK, url, assignee);
    }
}
