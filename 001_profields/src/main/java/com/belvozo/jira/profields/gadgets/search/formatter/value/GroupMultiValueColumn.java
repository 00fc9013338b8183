/*
 * Column for a multi-group field: the raw form maps each GroupValue to its GroupModel, and the
 * display form joins the group names with commas. getFormattedValueColumn builds the name list
 * with getSourceTexts and then joins it with getValueAllOptions; both helpers are protected, so
 * subclasses can override either step.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.group.out.GroupModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class GroupMultiValueColumn extends AbstractValueColumn<List<GroupValue>, List<GroupModel>, String>{

   public GroupMultiValueColumn(FieldValueModel fieldValue) {
      super(fieldValue);   
   }
   
   public GroupMultiValueColumn() {
   }
   
   @Override
   protected List<GroupModel> getValueColumn(List<GroupValue> fieldValue) {
      // Null and empty input both give a new empty list, never null.
      return fieldValue != null && ! fieldValue.isEmpty() ?
            fieldValue.stream()
                  .map(GroupValue::getValue)
                  .collect(Collectors.toList())
            : new ArrayList<>();
   }
   
   @Override
   protected String getFormattedValueColumn(final List<GroupValue> fieldValue) {
      List<String> options = getSourceTexts(fieldValue);
      return this.getValueAllOptions(options);
   }
   
   protected String getValueAllOptions(final List<String> options) {
      // A null list stays null; names are joined without spaces, so groups a and b become "a,b",
      // and an empty list gives "".
      return options == null ?
         null :
         StringUtils.join(options, ",");
   }
   
   protected List<String> getSourceTexts(List<GroupValue> listMultiValue){
      List<String> listModelTextList = new ArrayList<String>();
      if(listMultiValue == null){
         return null;
      }
      for (GroupValue groupValue : listMultiValue) {
         listModelTextList.add(groupValue.getValue().getName());
      }
      return listModelTextList;
   }
}
