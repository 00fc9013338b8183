/*
 * Renders a duration. Excel and PDF show a readable duration string with fixed calendar units, and
 * CSV shows the raw number. A null value gives "" or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.core.util.DateUtils;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DurationModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DurationRenderService implements RenderService<DurationModel> {

    @Override
    public Cell renderExcel(DurationModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DurationModel model) {
        ArrayList<String> list = new ArrayList();
        if (model.get() != null) {
            // CSV keeps the raw numeric value, so it can be read back as a number.
            list.add(String.valueOf(model.get()));
        }
        return list;
    }

    @Override
    public String renderPdf(DurationModel model) {
        return getTextValue(model);
    }

    private String getTextValue(DurationModel model) {
        String value = "";
        if (model.get() != null) {
            // The arguments set a 24-hour day and a 7-day week, so units follow calendar time
            // rather than any configured working hours.
            value = DateUtils.getDurationString(model.get(), 24, 7);
        }
        return value;
    }
}
