/*
 * A HistoricalService subtype for general entity history. It adds no methods of its own.
 */
package com.belvozo.jira.profields.historical.service;

public interface HistoricalGeneralService extends HistoricalService {

}
