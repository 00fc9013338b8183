/*
 * Renders a text value as HTML: null passes through, text that parses as a URL becomes an anchor
 * through formatLink, and any other text is HTML-escaped.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.html;

import com.belvozo.jira.profields.gadgets.search.formatter.value.TextValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.TextValue;

import org.apache.commons.lang3.StringEscapeUtils;

public class HtmlTextColumn extends TextValueColumn {

   public HtmlTextColumn(FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public HtmlTextColumn() {
   }

   @Override
   protected String getFormattedValueColumn(TextValue fieldValue) {
         
      String text = super.getFormattedValueColumn(fieldValue);
         
      if (text == null) { return null; }
      
      // formatLink escapes as well, so both branches emit escaped text; the URL test only decides
      // whether an anchor is added.
      if (!isLink(text)) { return StringEscapeUtils.escapeHtml4(text); }
      return formatLink(text);
      
   }
   
}
