/*
 * Contract for storing and reading field-change history: create a row from a user, project, field
 * and HistoricalChange, save edits, look rows up by field or by user (optionally narrowed to a
 * date), delete all rows of a field, and fill a caller's list with transformed rows of one
 * project.
 */
package com.belvozo.jira.profields.ao.v2.historical.fieldvalue;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;

import java.util.Date;
import java.util.List;
import java.util.function.Function;

public interface HistoricalFieldMgr extends AoBaseManager<AOHistoricalField, Integer> {
    AOHistoricalField create(
            Date date,
            ApplicationUser changeBy,
            Long projectId,
            AOField editedField,
            HistoricalChange historicalChange
    );

    void save(AOHistoricalField historicalField);

    AOHistoricalField[] getByField(AOField field);

    /**
     * The WithStream variants run the same lookup through the base's streaming query path.
     */
    AOHistoricalField[] getByFieldWithStream(AOField field);

    AOHistoricalField[] getByUser(String user);

    AOHistoricalField[] getByUserWithStream(String user);

    AOHistoricalField[] getByUser(String user, Date date);

    AOHistoricalField[] getByUserWithStream(String user, Date date);

    void deleteByField(AOField field);

    <D> void fillByProject(List<D> listFill, Function<AOHistoricalField, ? extends D> transform, Long idProject);

}
