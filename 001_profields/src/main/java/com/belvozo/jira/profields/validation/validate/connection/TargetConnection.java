package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.validation.TargetValidate;

/**
 * AbstractValidateConnection reads these fields: the name for content and length, the description
 * for length, and the type for null.
 */
public interface TargetConnection extends TargetValidate {

    /**
     * Get Connection name
     *
     * @return connection name
     */
    String getName();

    /**
     * Get Connection description
     *
     * @return connection description
     */
    String getDescription();

    /**
     * Get Connection Type
     *
     * @return connection type
     */
    ConnectionType getType();
}
