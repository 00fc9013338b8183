/*
 * Marker interface with no members for implementers to provide.
 */
package com.belvozo.jira.profields.historical.wrapper;

public interface HistoricalWrapper {
}
