/*
 * Renders a work ratio. Excel and PDF share getTextValue, which appends a percent sign to the
 * value. CSV carries the bare value without the sign.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.WorkratioModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class WorkratioRenderService implements RenderService<WorkratioModel> {

    @Override
    public Cell renderExcel(WorkratioModel model, Row row) {
        // The Excel cell holds the text "75%" rather than a number, and it is styled with the
        // workbook's dedicated work-ratio style.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getWorkRatioCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(WorkratioModel model) {
        // No percent sign here: a ratio of 75 becomes ["75"], and null gives an empty list.
        List<String> csvValueList = new ArrayList<>();
        if (model.getWorkratio() != null) {
            csvValueList.add(String.valueOf(model.getWorkratio()));
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(WorkratioModel model) {
        return getTextValue(model);
    }

    private String getTextValue(WorkratioModel model) {
        String value = "";
        if (model.getWorkratio() != null) {
            // A ratio of 75 gives "75%", and a null ratio keeps the empty string.
            value = model.getWorkratio() + "%";
        }
        return value;
    }
}
