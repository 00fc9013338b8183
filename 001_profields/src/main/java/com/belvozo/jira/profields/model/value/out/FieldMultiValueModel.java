/*
 * Binds a field reference to a list of values, so a field holding several values is carried as one
 * entry whose value is a whole list.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import java.util.List;

/**
 * Field that can have multiple values.
 *
 */
public class FieldMultiValueModel extends FieldValueModel<List<Value>> {
    
    @Override
    public List<Value> getValueModel () {
        return this.valueModel;
    }
    
    @Override
    public void setValueModel (List<Value> valueModel) {
        this.valueModel = valueModel;
    }
    
}
