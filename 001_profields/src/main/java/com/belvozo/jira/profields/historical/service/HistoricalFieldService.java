/*
 * A HistoricalService subtype for field-value history. It adds no methods of its own.
 */
package com.belvozo.jira.profields.historical.service;

public interface HistoricalFieldService extends HistoricalService {

}
