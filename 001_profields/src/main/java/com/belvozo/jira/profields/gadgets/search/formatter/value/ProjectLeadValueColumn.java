/*
 * Column for a project's lead: the raw form is the lead's UserModel and the display form is its
 * formatted text, or a translated no-lead message when no user is set.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectLeadValue;

public class ProjectLeadValueColumn extends AbstractValueColumn<ProjectLeadValue, UserModel, String> {

   private static final String I18N_NO_LEAD = "profields.searchproject.internal.no.lead";
   
   public ProjectLeadValueColumn(FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }
   
   public ProjectLeadValueColumn() {
   }

   @Override
   protected UserModel getValueColumn(ProjectLeadValue fieldValue) {
      return fieldValue.getValue();
   }

   @Override
   protected String getFormattedValueColumn(ProjectLeadValue fieldValue) {
      // The check is on the inner UserModel, so a value object with no lead shows the message
      // rather than its own formatted text.
      if (fieldValue.getValue() == null){
           return getI18nHelper().getText(I18N_NO_LEAD);
      } else {
          return fieldValue.getFormatted();
      }
   }

}
