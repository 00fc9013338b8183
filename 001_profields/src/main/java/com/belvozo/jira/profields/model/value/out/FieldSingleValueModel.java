/*
 * Binds a field reference to exactly one value; the accessors read and write the inherited
 * protected slot directly and store the given reference as is.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

/**
 * Field that can only have a single value.
 *
 */
public class FieldSingleValueModel extends FieldValueModel<Value> {
    
    @Override
    public Value getValueModel () {
        return this.valueModel;
    }
    
    @Override
    public void setValueModel (Value valueModel) {
        this.valueModel = valueModel;
    }
    
}
