/*
 * Holds the export grid: a fixed column list and one ExcelRow per added project, which the servlet
 * hands to the template as the results.
 */
package com.belvozo.jira.profields.export.excel;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.value.ValueList;

import java.util.ArrayList;
import java.util.List;

public class ExcelTable {

    private final List<Field> columns;
    private List<ExcelRow> rows;

    public ExcelTable(List<Field> columns) {
        this.columns = columns;
        this.rows = new ArrayList<>();
    }

    /**
     * Creates one cell per column, in column order, from the value looked up by field. A null
     * value later renders as empty text, and rows keep the order they are added in.
     */
    public ExcelRow addRow(Project project, ValueList values) {
        ExcelRow row = new ExcelRow(project);
        columns.forEach((field) -> {
            row.addCell(field, values.getValue(field));
        });
        rows.add(row);
        return row;
    }

    public List<ExcelRow> getRows() {
        return rows;
    }

    public List<Field> getColumns() {
        return columns;
    }

}
