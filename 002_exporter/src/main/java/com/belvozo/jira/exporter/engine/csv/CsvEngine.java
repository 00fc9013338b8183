package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.opencsv.CSVWriter;

import java.util.List;

/**
 * CSV Engine responsible for generating the Issues csv file.
 */
public interface CsvEngine {
    /**
     * Generates the CSV writing it on the CSVWriter provider.
     *
     * @param csvWriter  to write the csv into.
     * @param manager    to get the issues from.
     * @param columns    to get the values from.
     * @param withComments whether or not to append comments information.
     * @param withAttachments whether or not to append attachments information.
     */
    void generate(CSVWriter csvWriter, IssueSearcherManager manager, List<Field> columns, boolean withComments, boolean withAttachments);
}
