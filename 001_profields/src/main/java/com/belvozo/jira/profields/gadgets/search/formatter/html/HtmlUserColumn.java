/*
 * Renders a user value as an HTML link to that user's profile page under the instance base URL,
 * labelled with the parent column's formatted user text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.UserValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlUserColumn extends UserValueColumn {
   
   private static final String USER_PROFILE_URL = "/secure/ViewProfile.jspa?name=%s";
   private static final String LINK = "<a href=\"%s\">%s</a>";

   public HtmlUserColumn(final FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public HtmlUserColumn() {
   }
   
   @Override
   protected String getFormattedValueColumn(UserValue fieldValue) {
      // With no user there is no link, and the column yields null.
      if (fieldValue.getValue() == null) { return null; }
      // The base URL is prepended before formatting, so for base B and key k the target is
      // B/secure/ViewProfile.jspa?name=k.
      String url = String.format(getBaseUrl() + USER_PROFILE_URL, fieldValue.getValue().getKey());
      return String.format(LINK, StringEscapeUtils.escapeHtml4(url),
            StringEscapeUtils.escapeHtml4(super.getFormattedValueColumn(fieldValue)));
   }
}
