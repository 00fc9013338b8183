/*
 * Renders the id of an issue's parent as a numeric Excel cell, a CSV list and PDF text, with each
 * format handling a missing parent id its own way.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.ParentIssueIdModel;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ParentIssueIdRenderService implements RenderService<ParentIssueIdModel> {

    @Override
    public Cell renderExcel(ParentIssueIdModel model, Row row) {

        // The cell always exists; when there is no parent id it stays blank rather than holding
        // zero.
        Cell cell = createCell(row);
        Long parentIssueId = getParentIssueId(model);

        if (parentIssueId != null) {
            cell.setCellValue(parentIssueId);
        }

        return cell;
    }

    /**
     * Kept package-private under VisibleForTesting so tests can substitute the cell; in use the
     * row must be a streaming SXSSFRow for the cast.
     */
    @VisibleForTesting
    Cell createCell(Row row) {
        return RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
    }

    @Override
    public List<String> renderCsv(ParentIssueIdModel model) {

        Long parentIssueId = getParentIssueId(model);
        // Parent id 10001 gives ["10001"]; a null id gives an empty list.
        return parentIssueId != null ? Lists.newArrayList(String.valueOf(parentIssueId)) : Lists.newArrayList();
    }

    @Override
    public String renderPdf(ParentIssueIdModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ParentIssueIdModel model) {

        Long parentIssueId = getParentIssueId(model);
        // PDF gets an empty string when there is no parent id.
        return parentIssueId != null ? parentIssueId.toString() : "";
    }

    private Long getParentIssueId(ParentIssueIdModel model) {
        return model.getParentIssueId();
    }
}
