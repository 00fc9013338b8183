/*
 * Contract for general history: create and save rows, and look rows up by user or by type (either
 * one optionally narrowed to a single date), or by date alone, each with a streaming variant.
 */
package com.belvozo.jira.profields.ao.v2.historical.general;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;

import java.util.Date;

public interface HistoricalGeneralMgr extends AoBaseManager<AOHistoricalGeneral,Integer> {

    /**
     * Takes a value for each column except the generated ID.
     */
    AOHistoricalGeneral create(
            final Date date, final String user, final String fullUserName, final String operation, final String type,
            final String name, final String description
    );

    void save(AOHistoricalGeneral historicalData);

    AOHistoricalGeneral[] getByUser(String user);

    AOHistoricalGeneral[] getByUserWithStream(String user);

    AOHistoricalGeneral[] getByUser(String user, Date date);

    AOHistoricalGeneral[] getByUserWithStream(String user, Date date);

    AOHistoricalGeneral[] getByType(String type);

    AOHistoricalGeneral[] getByTypeWithStream(String type);

    AOHistoricalGeneral[] getByType(String type, Date date);

    AOHistoricalGeneral[] getByTypeWithStream(String type, Date date);

    AOHistoricalGeneral[] getByDate(Date date);

    AOHistoricalGeneral[] getByDateWithStream(Date date);
}
