package com.belvozo.jira.profields.api.historical;

import java.util.List;

/**
 * This interface is used to handle the history of fields.
 */
public interface HistoricalService {

    /**
     * This method returns the field history of a project.
     *
     * @param projectId Identifier of the project.
     *
     * @return list of historical fields.
     */
    List<HistoricalField> getHistorical(Long projectId);
}
