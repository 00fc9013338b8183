/*
 * Renders an issue's environment text unchanged across all three outputs. Excel and PDF get the
 * string, or "" when it is null. CSV gets a one-element list, or an empty list when it is null.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.EnvironmentModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class EnvironmentRenderService implements RenderService<EnvironmentModel> {

    @Override
    public Cell renderExcel(EnvironmentModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(EnvironmentModel model) {
        List<String> result = new ArrayList<>();
        if (model.getEnvironment() != null) {
            // Only a non-null environment produces a value, so a missing one yields no CSV entry.
            result.add(model.getEnvironment());
        }
        return result;
    }

    @Override
    public String renderPdf(EnvironmentModel model) {
        return getTextValue(model);
    }

    private String getTextValue(EnvironmentModel model) {
        // "" stands in for null so that the Excel cell and the PDF text never receive null.
        String value = "";
        if (model.getEnvironment() != null) {
            value = model.getEnvironment();
        }
        return value;
    }
}
