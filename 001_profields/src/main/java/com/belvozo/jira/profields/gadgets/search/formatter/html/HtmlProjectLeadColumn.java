/*
 * Renders a project lead value as an HTML link to the lead's profile page, with the HTML-escaped
 * formatted lead as the link text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectLeadValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectLeadValue;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlProjectLeadColumn extends ProjectLeadValueColumn {

    private static final String USER_PROFILE_URL = "/secure/ViewProfile.jspa?name=%s";
    private static final String LINK = "<a href=\"%s\">%s</a>";

    public HtmlProjectLeadColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlProjectLeadColumn() {
        super();
    }

    @Override
    protected String getFormattedValueColumn(ProjectLeadValue fieldValue) {
        String lead = super.getFormattedValueColumn(fieldValue);
        // When getValue() is null, username is null too, and String.format writes it into the URL
        // as the word null.
        String username = (getValue() != null) ? getValue().getUsername() : null;
        String url = String.format(this.getBaseUrl() + USER_PROFILE_URL, username);
        // escapeHtml4 turns markup characters in the lead text into entities; for example, <
        // becomes &lt;.
        return String.format(LINK, url, StringEscapeUtils.escapeHtml4(lead));
    }

}
