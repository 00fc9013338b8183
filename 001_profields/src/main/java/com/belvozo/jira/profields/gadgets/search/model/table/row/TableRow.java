/*
 * Groups the cells of one result row in insertion order, together with the project that the row
 * describes.
 */
package com.belvozo.jira.profields.gadgets.search.model.table.row;

import com.belvozo.jira.profields.gadgets.search.model.table.cell.TableCell;
import com.belvozo.jira.profields.model.project.out.ProjectModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class TableRow {

    private static final String CELLS_KEY = "cells";
    private List<TableCell> listTableCell = new ArrayList<>();
    private ProjectModel projectModel = null;

    /**
     * Each call replaces the stored project, so the row keeps the project passed with its last
     * added cell.
     */
    public void addTableCell(ProjectModel projectModel, TableCell tableCell) {
        this.projectModel = projectModel;
        this.listTableCell.add(tableCell);
    }

    @XmlElement(name = CELLS_KEY)
    public List<TableCell> getListTableCell() {
        return listTableCell;
    }

    public ProjectModel getProjectModel() {
        return projectModel;
    }

}
