package com.belvozo.jira.profields.historical.wrapper;

/**
 * How an entity is described in the general history: its type (a HistoricalWrapperGeneralType
 * value), its name and a description of the change.
 */
public interface HistoricalWrapperGeneral extends HistoricalWrapper {

    String getType();

    String getName();

    /**
     * Describes the change, not the entity itself.
     */
    String getDescription();
}
