/*
 * Renders a parent issue key as plain text for Excel, CSV and PDF.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.KeyModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ParentKeyRenderService implements RenderService<KeyModel> {

    @Override
    public Cell renderExcel(KeyModel model, Row row) {

        // Uses the text style with no hyperlink, unlike KeyRenderService, though both take the
        // same KeyModel.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    @Override
    public List<String> renderCsv(KeyModel model) {

        List<String> list = new ArrayList<>();

        // A null key gives an empty CSV list; Excel and PDF get an empty string from getTextValue.
        if (model.getKey() != null)
            list.add(model.getKey());

        return list;
    }

    @Override
    public String renderPdf(KeyModel model) {
        return getTextValue(model);
    }

    private String getTextValue(KeyModel model) {

        String value = "";

        if (model.getKey() != null) {
            value = model.getKey();
        }

        return value;
    }
}
