/*
 * Column for a project's assignee setting, whose raw form is a Long; a missing value is shown as a
 * translated no-assignee message.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectAssigneeValue;

public class ProjectAssigneeValueColumn extends AbstractValueColumn<ProjectAssigneeValue, Long, String> {

   protected static final String I18N_NO_ASSIGNEE = "profields.searchproject.internal.no.assignee";

   public ProjectAssigneeValueColumn(FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public ProjectAssigneeValueColumn() {
   }

   @Override
   protected Long getValueColumn(ProjectAssigneeValue fieldValue) {
      return fieldValue.getValue();
   }

   @Override
   protected String getFormattedValueColumn(ProjectAssigneeValue fieldValue) {
      // The test is on the raw Long, not on the formatted text.
      if (fieldValue.getValue() == null ){
         return getI18nHelper().getText(I18N_NO_ASSIGNEE);
      } else {
         // String.valueOf turns a null formatted value into the text "null" rather than returning
         // null.
         return String.valueOf(fieldValue.getFormatted());
      }
   }

}
