/*
 * Renders a watcher count held as a Long in the same three shapes as the vote renderer: a numeric
 * Excel cell, a CSV list with zero or one entry, and plain PDF text. The Excel and PDF paths both
 * go through getNumberValue.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.WatcherModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class WatcherRenderService implements RenderService<WatcherModel> {

    @Override
    public Cell renderExcel(WatcherModel model, Row row) {
        // Uses the workbook's number style so the watcher count is stored as a numeric cell value.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
        Long value = getNumberValue(model);
        cell.setCellValue(value.longValue());
        return cell;
    }

    @Override
    public List<String> renderCsv(WatcherModel model) {
        // A null count gives an empty list, so the CSV writer receives no entry at all; 5 watchers
        // give ["5"].
        List<String> csvValueList = new ArrayList<>();
        if (model.getWatchers() != null) {
            csvValueList.add(String.valueOf(model.getWatchers()));
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(WatcherModel model) {
        return getTextValue(model);
    }

    /**
     * Returns the model's count unchanged, including null.
     */
    private Long getNumberValue(WatcherModel model) {
        Long value = null;
        if (model.getWatchers() != null) {
            value = model.getWatchers();
        }
        return value;
    }

    private String getTextValue(WatcherModel model) {
        // getNumberValue is called twice, once for the null check and once for the text. A count
        // of 12 yields "12", and no count yields "".
        String value = "";
        if (getNumberValue(model) != null) {
            value = getNumberValue(model).toString();
        }
        return value;
    }
}
