/*
 * Renders a project description as HTML: the parent's formatted text becomes a localized
 * placeholder when empty, escaped text when isLink rejects it, or formatLink's output otherwise.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectDescriptionValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectDescriptionValue;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlProjectDescriptionColumn extends ProjectDescriptionValueColumn {

    private static final String I18N_NO_URL = "profields.searchproject.internal.no.url";

    public HtmlProjectDescriptionColumn(FieldValueModel fieldValueModel) {
        super(fieldValueModel);
    }

    public HtmlProjectDescriptionColumn() {
        super();
    }

    @Override
    protected String getFormattedValueColumn(ProjectDescriptionValue fieldValue) {
        String url = super.getFormattedValueColumn(fieldValue);
        // Null and zero-length both count as empty; whitespace such as " " does not and reaches
        // the link check.
        if (url == null || url.length() == 0) {
            return getI18nHelper().getText(I18N_NO_URL);
        }
        if (!isLink(url)) {
            // Escaping turns plain text like "a<b" into "a&lt;b" so it is not read as markup.
            return StringEscapeUtils.escapeHtml4(url);
        }
        return formatLink(url);
    }
}
