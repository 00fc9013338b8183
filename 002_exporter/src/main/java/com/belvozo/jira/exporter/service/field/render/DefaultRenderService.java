/*
 * Fallback renderer for a field that has nothing to show. Excel gets an empty text cell, PDF gets
 * "", and CSV gets an empty list. The model is never read.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.EmptyModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DefaultRenderService implements RenderService<EmptyModel> {

    @Override
    public Cell renderExcel(EmptyModel model, Row row) {
        // A cell is still created, so later columns keep their positions in the row.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(EmptyModel model) {
        // A new mutable list on every call, never a shared one.
        List<String> result = new ArrayList<>();
        return result;
    }

    @Override
    public String renderPdf(EmptyModel model) {
        return getTextValue(model);
    }

    private String getTextValue(EmptyModel model){
        // The model is ignored, so even a null model yields "".
        return "";
    }
}
