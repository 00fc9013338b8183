/*
 * Column for a project's category: the raw form is its CategoryModel and the display form is its
 * formatted text, or a translated no-category message when given a null value.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.category.out.CategoryModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectCategoryValue;

public class ProjectCategoryValueColumn extends AbstractValueColumn<ProjectCategoryValue, CategoryModel, String> {

   private static final String I18N_NO_CATEGORY = "profields.searchproject.internal.no.category";

   public ProjectCategoryValueColumn(FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public ProjectCategoryValueColumn() {
   }

   @Override
   protected CategoryModel getValueColumn(ProjectCategoryValue fieldValue) {
      return fieldValue.getValue();
   }

   @Override
   protected String getFormattedValueColumn(ProjectCategoryValue fieldValue) {
      // Only a null value argument triggers the message; a value whose category is null still
      // returns its own formatted text.
      if (fieldValue == null){
         return getI18nHelper().getText(I18N_NO_CATEGORY);
      } else {
         return fieldValue.getFormatted();
      }
   }

}
