/*
 * Contract for rendering one named special field's cell in an issue row.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.Issue;

import org.apache.poi.ss.usermodel.Row;

public interface ExcelSpecialFieldsEngine {

    void renderData(Issue issue, String specialField, Row row, int order);
}
