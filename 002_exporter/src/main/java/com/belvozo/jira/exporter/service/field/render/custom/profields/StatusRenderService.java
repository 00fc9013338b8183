/*
 * Renders a status model as the text of its status item, in an Excel text cell, a one-entry CSV
 * list or a PDF string, with "" when no item is set.
 */
package com.belvozo.jira.exporter.service.field.render.custom.profields;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.profields.StatusModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class StatusRenderService implements RenderService<StatusModel> {
    @Override
    public Cell renderExcel(StatusModel model, Row row) {
        // Only streaming SXSSFRow rows are accepted; others throw ClassCastException.
        SXSSFRow rowUtil =  (SXSSFRow) row;
        Cell cell = RowUtils.createCell(rowUtil, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    @Override
    public List<String> renderCsv(StatusModel model) {
        final List<String> list = new ArrayList<>();
        // With no status item the CSV list is empty, rather than holding "".
        if (model.getStatusItem() != null) {
            list.add(getTextValue(model));
        }

        return list;
    }

    @Override
    public String renderPdf(StatusModel model) {
        return getTextValue(model);
    }

    private String getTextValue(StatusModel model) {
        String value = "";
        if(model.getStatusItem() != null) {
            // The item's text is used as is, with no trimming or conversion.
            value = model.getStatusItem().getText();
        }
        return value;
    }
}
