package com.belvozo.jira.profields.model.connection.out;

/**
 * The interface {@code ConnectionModel} is a contract of implementation of the
 * Model class
 */
public interface ConnectionModel {

    /**
     * Return the Id of the connection
     *
     * @return the Id of the connection
     */
    Integer getId();

    /**
     * Return the name of the connection
     *
     * @return the name of the connection
     */
    String getName();

    /**
     * Return the description of the connection
     *
     * @return the description of the connection
     */
    String getDescription();

    /**
     * Return the type of the connection
     *
     * @return the type of the connection
     */
    String getType();

    /**
     * Return a Boolean value result if the connection object is assigned to some fields
     * 
     * @return a Boolean result to check if the connection is assigned or not
     */
    Boolean isUsed();
}
