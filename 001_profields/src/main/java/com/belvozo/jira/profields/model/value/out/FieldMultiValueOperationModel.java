package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Operation over a field that holds several values (multiple fields, or IN on mappable fields).
 */
@XmlRootElement
public class FieldMultiValueOperationModel extends FieldValueOperationModel<List<Value>> {

    /**
     * Returns the list held, not a copy, so changes made by the caller show in this model. It may
     * be null.
     */
    @Override
    public List<Value> getValueModel () {
        return this.valueModel;
    }

    @Override
    public void setValueModel (List<Value> valueModel) {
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
