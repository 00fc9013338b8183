/*
 * Binds the generic operation model to a single Value. The overrides read and write the valueModel
 * and operation fields of FieldValueOperationModel, so this class adds no state of its own.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Operation over a field that holds a single value.
 */
@XmlRootElement
public class FieldSingleValueOperationModel extends FieldValueOperationModel<Value> {

    /**
     * Returns one Value. FieldMultiValueOperationModel returns a List of them instead.
     */
    @Override
    public Value getValueModel () {
        return this.valueModel;
    }

    @Override
    public void setValueModel (Value valueModel) {
        this.valueModel = valueModel;
    }

    @Override
    public String getOperation () {
        return this.operation;
    }

    @Override
    public void setOperation (String operation) {
        this.operation = operation;
    }

}
