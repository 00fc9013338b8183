/*
 * Maps a field list to PDF column headings and, for one issue, to a row of rendered values in the
 * same field order.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;

import java.util.List;

/**
 * PDF column render Engine.
 *
 */
public interface PdfColumnEngine {

    List<String> getColumns(List<Field> fields);

    List<String> getData(Issue issue, List<Field> fields);

}
