package com.belvozo.jira.profields.impl.unknown;

/**
 * Marks objects that stand in for data that could not be resolved.
 */
public interface UnknownObject {

    /**
     * @return true if the object is unknown.
     */
    boolean isUnknown();

}
