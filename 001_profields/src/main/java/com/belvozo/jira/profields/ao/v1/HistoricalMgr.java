/*
 * Manager for Historical rows with only the inherited base operations.
 */
package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface HistoricalMgr extends AoBaseManager<Historical> {
}
