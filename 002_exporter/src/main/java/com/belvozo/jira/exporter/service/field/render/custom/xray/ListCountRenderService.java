/*
 * Renders a list field as the number of its elements: a number cell in Excel and text in CSV and
 * PDF. A null list counts as 0.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ListObjectModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ListCountRenderService implements RenderService<ListObjectModel> {

    @Override
    public Cell renderExcel(ListObjectModel model, Row row) {
        // Uses the workbook's number style because the cell holds a numeric value.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
        cell.setCellValue(getNumberValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ListObjectModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ListObjectModel model) {
        return getTextValue(model);
    }

    private Long getNumberValue(ListObjectModel model) {
        // Parses the text count back to a Long, so the Excel and text outputs agree; a list of 5
        // gives "5" and then 5.
        return Long.valueOf(getTextValue(model));
    }

    private String getTextValue(ListObjectModel model) {
        List<Object> values = model.get();
        if (values == null) {
            return String.valueOf(0);
        }

        return String.valueOf(values.size());
    }
}
