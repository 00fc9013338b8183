/*
 * Renders an issue summary as text for Excel, CSV and PDF output. A missing summary becomes an
 * empty string for Excel and PDF and an empty list for CSV, so only CSV output tells a null
 * summary apart from an empty one.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.SummaryModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class SummaryRenderService implements RenderService<SummaryModel> {

    @Override
    public Cell renderExcel(SummaryModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(SummaryModel model) {
        List<String> result = new ArrayList<>();

        // Only a null summary is left out; an empty summary still adds one empty value.
        if(model.getSummary() != null) {
            result.add(model.getSummary());
        }

        return result;
    }

    @Override
    public String renderPdf(SummaryModel model) {
        return getTextValue(model);
    }

    private String getTextValue(SummaryModel model) {
        String value = "";
        if ( model.getSummary() != null ) {
            value = model.getSummary();
        }
        return value;
    }
}
