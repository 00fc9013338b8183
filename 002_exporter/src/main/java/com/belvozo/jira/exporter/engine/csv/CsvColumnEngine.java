package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;

import java.util.List;

/**
 * Column engine responsible for getting the data of an Issue and Column.
 */
public interface CsvColumnEngine {

    /**
     * Gets the data of an issue and column.
     *
     * @param issue  in which to get the column value.
     * @param column to get the value from.
     * @return list of values from the issue column.
     */
    List<String> getData(Issue issue, Field column);
}
