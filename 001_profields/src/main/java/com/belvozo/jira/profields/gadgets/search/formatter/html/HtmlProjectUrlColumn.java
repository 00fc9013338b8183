/*
 * Renders a project URL value as HTML for the search gadget, building on the parent column's plain
 * formatted URL and the link test inherited from AbstractValueColumn.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectUrlValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectURLValue;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlProjectUrlColumn extends ProjectUrlValueColumn {

   private static final String I18N_NO_URL = "profields.searchproject.internal.no.url";
   
   private static final String LINK = "<a href=\"%s\">%s</a>";

   public HtmlProjectUrlColumn(final FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public HtmlProjectUrlColumn() {
   }

   @Override
   protected String getFormattedValueColumn(ProjectURLValue fieldValue) {
      String url = super.getFormattedValueColumn(fieldValue);
      // Null and empty both yield the translated no-URL message, which is returned without
      // escaping.
      if (url == null || url.length() == 0 ) {
         return getI18nHelper().getText(I18N_NO_URL);
      }
      String escaped = StringEscapeUtils.escapeHtml4(url);
      // The link test runs on the raw URL, but both href and label use the escaped copy, so "a&b"
      // appears as "a&amp;b" in each place.
      if (!isLink(url)) {
         return escaped;
      }
      return String.format(LINK, escaped, escaped);
   }
}
