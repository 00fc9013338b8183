/*
 * Contract for rendering a named special field of an issue as CSV cells.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;

import java.util.List;

public interface CsvSpecialFieldsEngine {

    List<String> getData(Issue issue, String specialField);

}
