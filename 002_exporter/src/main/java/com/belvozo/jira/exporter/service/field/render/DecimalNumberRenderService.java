/*
 * Renders a decimal number. Excel receives a numeric cell, styled with decimals only when the
 * model says it has a fraction part. CSV and PDF get text with at most three fraction digits. A
 * null value leaves the cell blank and gives an empty list or "".
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.common.DecimalNumberModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DecimalNumberRenderService implements RenderService<DecimalNumberModel> {

    @Override
    public Cell renderExcel(DecimalNumberModel model, Row row) {
        // The model's hasDecimal flag alone picks the style; the value itself is not inspected.
        CellStyle cellStyle = model.hasDecimal() ? RowUtils.getWorkbook(row).getDecimalNumberCellStyle() : RowUtils.getWorkbook(row).getNumberCellStyle();
        Cell cell = RowUtils.createCell((SXSSFRow) row, cellStyle);
        Double numberValue = getNumberValue(model);
        // An empty value leaves the cell blank
        if (numberValue != null) {
            cell.setCellValue(numberValue.doubleValue());
        }
        return cell;
    }

    @Override
    public List<String> renderCsv(DecimalNumberModel model) {
        ArrayList<String> list = new ArrayList();
        if (model.get() != null) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(DecimalNumberModel model) {
        return getTextValue(model);
    }

    /**
     * Returns the model value, or null when there is none.
     */
    private Double getNumberValue(DecimalNumberModel model) {
        Double value = null;
        if (model.get() != null) {
            value = model.get();
        }
        return value;
    }

    private String getTextValue(DecimalNumberModel model) {
        String value = "";
        if (getNumberValue(model) != null) {
            // The pattern gives 2.5 as "2.5", 3.14159 as "3.142" and 4.0 as "4". It adds no
            // grouping separators, and the decimal separator follows the default locale.
            DecimalFormat df = new DecimalFormat("0.###");
            value = df.format(getNumberValue(model));
        }
        return value;
    }

}
