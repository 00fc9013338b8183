/*
 * Column for a priority value: the raw form is the PriorityItemModel inside it and the display
 * form is its formatted text.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.model.value.out.PriorityValueModel;

public class PriorityValueColumn extends AbstractValueColumn<PriorityValueModel, PriorityItemModel, String> {

   public PriorityValueColumn(final FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }

   public PriorityValueColumn() {
   }

   @Override
   protected PriorityItemModel getValueColumn(PriorityValueModel fieldValue) {
      return fieldValue.getValue();
   }

   @Override
   protected String getFormattedValueColumn(PriorityValueModel fieldValue) {
      if (fieldValue == null){
         return null;
     } else {
         // When no priority item is set, the display form is null whatever formatted text the
         // value carries; a null value argument also gives null.
         return fieldValue.getValue() == null ? 
                 null : 
                 fieldValue.getFormatted();
      }
   }

}
