/*
 * Column for a single group value: the raw form is the GroupModel inside the value and the display
 * form is the formatted string it already carries, with no null handling of its own beyond the
 * base class checks.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.group.out.GroupModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

public class GroupValueColumn extends AbstractValueColumn<GroupValue, GroupModel, String> {
   
   public GroupValueColumn(FieldValueModel fieldValueModel) {
      super(fieldValueModel);
   }
   
   public GroupValueColumn() {
   }
   
   @Override
   protected GroupModel getValueColumn(GroupValue fieldValue) {
      return fieldValue.getValue();
   }

   @Override
   protected String getFormattedValueColumn(GroupValue fieldValue) {
      return fieldValue.getFormatted();
   }

}
