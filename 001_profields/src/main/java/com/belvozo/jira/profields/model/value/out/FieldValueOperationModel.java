package com.belvozo.jira.profields.model.value.out;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Operation model that can be executed over value and field.
 * 
 *
 * @param <T> Value type.
 */
@XmlRootElement
public abstract class FieldValueOperationModel<T> extends FieldValueModel<T> {
    
    /**
     * Serialized as "operation" next to the field and value elements inherited from the parent
     * model.
     */
    @XmlElement(name = "operation")
    protected String operation;
    
    /**
     * Subclasses decide how the operation string is read and written.
     */
    public abstract String getOperation ();
    
    public abstract void setOperation (String operation);
    
}
