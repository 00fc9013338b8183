/*
 * Contract for writing transition columns: headers into the title and header rows, then data per
 * row by order index, optionally with approval columns.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public interface ExcelTransitionEngine {

    void renderHeaders(Sheet sheet, Row titleRow, Row headersRow, Boolean hasTransitionsApprovals);

    void renderData(List<TransitionModel> transitions, Row row, int order, Boolean hasTransitionsApprovals);

}
