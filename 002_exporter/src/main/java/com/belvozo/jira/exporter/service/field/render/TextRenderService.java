/*
 * Renders a text model's string value for Excel, CSV and PDF output. Null becomes an empty string
 * for Excel and PDF and no entry at all for CSV.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.common.TextModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TextRenderService implements RenderService<TextModel> {

    @Override
    public Cell renderExcel(TextModel model, Row row) {
        Cell cell = RowUtils.createCell( (SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(TextModel model) {
        ArrayList<String> list = new ArrayList<>();
        // The check keeps a null value from reaching CSV as the empty string that getTextValue
        // would return.
        if ( model.get() != null ) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(TextModel model) {
        return getTextValue(model);
    }

    private String getTextValue(TextModel model) {
        String value = "";
        // A non-null empty string passes through unchanged, so it differs from null only in CSV
        // output.
        if ( model.get() != null ) {
            value = model.get();
        }
        return value;
    }
}
