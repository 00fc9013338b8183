/*
 * Joins the public connection API, Wrapper and TargetConnection into one type, so an
 * implementation can be used through the API, unwrapped to its stored entity and model, and passed
 * to connection validation.
 */
package com.belvozo.jira.profields.impl.connection.wrapper;

import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.validation.validate.connection.TargetConnection;

public interface Connection extends com.belvozo.jira.profields.api.connection.Connection, Wrapper, TargetConnection {

    Integer getId();

    @Override
    String getName();

    @Override
    void setName(String name);

    @Override
    String getDescription();

    @Override
    void setDescription(String description);

    /**
     * Boxed Boolean, so an implementation may return null as well as true or false.
     */
    Boolean isUsed();

    ConnectionType getType();

    AOConnection getEntity();

    ConnectionModelData getModel();

}
