/*
 * Renders a list of strings as one comma-separated string, the same for Excel, CSV and PDF.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ListTextModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TextListRenderService implements RenderService<ListTextModel> {

    @Override
    public Cell renderExcel(ListTextModel model, Row row) {
        // The row must be an SXSSFRow, as the cast requires; the cell gets the text style.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ListTextModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ListTextModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ListTextModel model) {
        List<String> values = model.get();
        // A null list yields null, while an empty list yields an empty string from the join.
        if (values == null) {
            return null;
        }

        // A null entry in the list appears as the text null, because String.join appends each
        // element through StringJoiner.
        return String.join(", ", values);
    }
}
