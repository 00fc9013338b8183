/*
 * Connection output model for database connections that adds the connection string and the
 * database type name to the base properties. It is built from an id alone, from a persisted
 * AOConnection entity wrapped in DBConnectionImpl, or from an existing Connection.
 */
package com.belvozo.jira.profields.model.connection.out;

import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.api.connection.database.DBConnection;
import com.belvozo.jira.profields.impl.connection.type.database.DBConnectionImpl;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;

import javax.xml.bind.annotation.XmlElement;

public class DBConnectionModel extends AbstractConnectionModel {

    public DBConnectionModel(Integer id) {
        super(id);
    }

    public DBConnectionModel(AOConnection entity) {
        super(new DBConnectionImpl(entity));
    }

    public DBConnectionModel(Connection connection) {
        // The given Connection must be a DBConnectionImpl; any other implementation makes this
        // cast throw ClassCastException.
        super((DBConnectionImpl) connection);
    }

    @Override
    protected DBConnection getWrapper() {
        return (DBConnection) super.getWrapper();
    } 
    
    @XmlElement
    public String getConnectionString() {
        return (getWrapper() == null) ? null : getWrapper().getConnectionString();
    }
    
    @XmlElement
    public String getDatabaseType() {
        return (getWrapper() == null) ? null : getWrapper().getDatabaseType().getName();
    }


}
