/*
 * Pairs a field reference with its value for JAXB binding; subclasses fix the value type and
 * implement the accessors over the protected slot.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.field.out.FieldModel;

import javax.xml.bind.annotation.XmlElement;

/**
 * Field reference and its value.
 *
 */
public abstract class FieldValueModel<T> {
    
    @XmlElement(name = "field")
    private FieldModel fieldModel;
    
    /**
     * Because the element is nillable, a null value is written as an explicit nil element instead
     * of being left out.
     */
    @XmlElement(name = "value", nillable = true)
    protected T valueModel;

    public FieldModel getFieldModel () {
        return fieldModel;
    }

    public void setFieldModel (FieldModel fieldModel) {
        this.fieldModel = fieldModel;
    }

    public abstract T getValueModel ();
    
    public abstract void setValueModel (T valueModel);
    
}
