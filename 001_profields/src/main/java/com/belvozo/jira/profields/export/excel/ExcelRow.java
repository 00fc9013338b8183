/*
 * Holds one project's cells for the export; each cell made by addCell gets the row's project and
 * is kept in insertion order, which ExcelTable makes match the column order.
 */
package com.belvozo.jira.profields.export.excel;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.Field;

import java.util.ArrayList;
import java.util.List;

public class ExcelRow {

    private final Project project;
    private final List<ExcelCell> cells;

    public List<ExcelCell> getCells() {
        return cells;
    }

    public ExcelRow(Project project) {
        this.project = project;
        cells = new ArrayList<>();
    }

    public ExcelCell addCell(Field column, Object value) {
        ExcelCell excelCell = new ExcelCell(project, column, value);
        cells.add(excelCell);
        return excelCell;
    }

}
