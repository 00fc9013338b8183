/*
 * Base for connection output models, which either wrap a Connection and read every property from
 * it or hold only an id. Without a wrapper, getId returns the stored id and the other getters
 * return null. With a wrapper, its id is returned instead of the stored one. Subclasses reach the
 * wrapper through getWrapper and may replace it with setWrapper.
 */
package com.belvozo.jira.profields.model.connection.out;

import com.belvozo.jira.profields.impl.connection.wrapper.Connection;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public abstract class AbstractConnectionModel implements ConnectionModel {

    private Integer id;
    private Connection wrapper;

    protected AbstractConnectionModel(Integer id) {
        this.id = id;
    }

    protected AbstractConnectionModel(Connection wrapper) {
        this.wrapper = wrapper;
    }

    protected Connection getWrapper() {
        return wrapper;
    }

    protected void setWrapper(Connection wrapper) {
        this.wrapper = wrapper;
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
        // Exposes the type by its name, not as the type object, so a wrapped connection is
        // expected to have a non-null type.
        return (this.wrapper == null) ? null : this.wrapper.getType().getName();
    }

    @Override
    @XmlElement(name="isUsed")
    public Boolean isUsed() {
        return (this.wrapper == null) ? null : this.wrapper.isUsed();
    }

}
