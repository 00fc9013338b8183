/*
 * Renders an issue's numeric id as a number-styled Excel cell, a one-element or empty CSV list,
 * and plain text for PDF.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.IssueIdModel;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class IssueIdRenderService implements RenderService<IssueIdModel> {

    @Override
    public Cell renderExcel(IssueIdModel model, Row row) {

        // The cell is created even when the id is null, so the row still gets a cell at this
        // position, left blank.
        Cell cell = createCell(row);
        Long issueId = getIssueId(model);

        if (issueId != null) {
            // The Long is unboxed and widened to double for POI's numeric setter, so 10042 is
            // stored as the number 10042, not as text.
            cell.setCellValue(issueId);
        }

        return cell;
    }

    /**
     * Package-private under VisibleForTesting so tests can stub cell creation; in use it needs a
     * streaming SXSSFRow, as the cast shows.
     */
    @VisibleForTesting
    Cell createCell(Row row) {
        return RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
    }

    @Override
    public List<String> renderCsv(IssueIdModel model) {

        Long issueId = getIssueId(model);
        // Id 10042 gives ["10042"]; a null id gives an empty list rather than an empty string.
        return issueId != null ? Lists.newArrayList(String.valueOf(issueId)) : Lists.newArrayList();
    }

    @Override
    public String renderPdf(IssueIdModel model) {
        return getTextValue(model);
    }

    private String getTextValue(IssueIdModel model) {

        Long issueId = getIssueId(model);
        return issueId != null ? issueId.toString() : "";
    }

    private Long getIssueId(IssueIdModel model) {
        return model.getIssueId();
    }
}
