package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.OneToMany;

/**
 * An external database connection that fields can reference.
 */
@Deprecated
public interface DbConnection extends Entity {

    // Connection alias name
    String getDbalias();
    void setDbalias(String dbalias);

    // Connection type
    String getDbtype();
    void setDbtype(String dbtype);

    // Connection String
    String getDbconstring();
    void setDbconstring(String dbconstring);

    // Fields that use this connection
    @OneToMany
    Field[] getFields();
}
