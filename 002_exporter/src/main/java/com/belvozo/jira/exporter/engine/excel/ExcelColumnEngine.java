/*
 * Contract for the standard field columns: header cells over two rows, data cells for one issue
 * row, and single extra headers appended after the fields.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public interface ExcelColumnEngine {

  void renderHeaders(Sheet sheet, List<Field> columns, Row titleRow, Row headerRow, int rowOrder, int colOrder);

  void renderData(Issue issue, List<Field> columns, Row row, int order);

  void addHeader(Sheet sheet, String title, Row titleRow, Row headerRow, int rowOrder);

}
