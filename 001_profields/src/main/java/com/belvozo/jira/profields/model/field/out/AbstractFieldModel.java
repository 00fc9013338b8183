/*
 * Base for the field output models: a subclass either wraps a Field and reads each property from
 * it, or holds only an id. Without a wrapper, getId returns the stored id and every other getter
 * returns null. With a wrapper, the wrapper's id is returned instead. The type is exposed as the
 * field type name, and subclasses add their own elements through getWrapper.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.impl.field.wrapper.Field;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public abstract class AbstractFieldModel implements FieldModel {

    private Integer id;
    private Field wrapper;

    protected AbstractFieldModel(Integer id) {
        this.id = id;
    }

    protected AbstractFieldModel(Field wrapper) {
        this.wrapper = wrapper;
    }

    protected Field getWrapper() {
        return wrapper;
    }

    protected void setWrapper(Field field) {
        this.wrapper = field;
    }

    @Override
    @XmlElement(name="id")
    public Integer getId() {
        return (this.wrapper == null) ? this.id : this.wrapper.getId();
    }

    @Override
    @XmlElement(name="name")
    public String getName() {
        return (this.wrapper == null) ? null : this.wrapper.getName();
    }

    @Override
    @XmlElement(name="description")
    public String getDescription() {
        return (this.wrapper == null) ? null : this.wrapper.getDescription();
    }

    @Override
    @XmlElement(name="type")
    public String getType() {
        return (this.wrapper == null) ? null : this.wrapper.getFieldTypeName();
    }

    @XmlElement
    public Long getCustomFieldId() {
        return (this.wrapper == null) ? null : this.wrapper.getCustomFieldId();
    }

    @XmlElement
    public Long getRoleId() {
        return (this.wrapper == null) ? null : this.wrapper.getProjectRoleId();
    }
    
    @XmlElement(name = "isSystem")
    public Boolean isSystem() {
        // Gives null rather than false when no wrapper is set, so an id-only model leaves isSystem
        // empty.
        return (this.wrapper == null) ? null : Boolean.valueOf(this.wrapper.isSystem());
    }
}
