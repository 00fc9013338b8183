/*
 * Renders a model holding a Long as a numeric Excel cell, a CSV entry and PDF text, leaving each
 * output empty when no number is set.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.common.NumberModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class NumberRenderService implements RenderService<NumberModel> {

    @Override
    public Cell renderExcel(NumberModel model, Row row) {

        // The number-styled cell is created up front, so a null value leaves a blank but styled
        // cell; the cast requires a streaming SXSSFRow.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
        Long numberValue = getNumberValue(model);

        if (numberValue != null) {
            cell.setCellValue(numberValue);
        }

        return cell;
    }

    @Override
    public List<String> renderCsv(NumberModel model) {

        List<String> list = new ArrayList<>();

        // CSV reads model.get() directly rather than through getNumberValue; 42 becomes ["42"] and
        // null an empty list.
        if (model.get() != null) {
            list.add(String.valueOf(model.get()));
        }

        return list;
    }

    @Override
    public String renderPdf(NumberModel model) {
        return getTextValue(model);
    }

    /**
     * Returns the model's Long as is, or null when it is unset.
     */
    private Long getNumberValue(NumberModel model) {

        Long value = null;

        if (model.get() != null) {
            value = model.get();
        }

        return value;
    }

    private String getTextValue(NumberModel model) {

        String value = "";

        // 42 becomes "42"; null becomes an empty string for PDF.
        if (getNumberValue(model) != null) {
            value = getNumberValue(model).toString();
        }

        return value;
    }
}
