/*
 * Renders an issue key as a hyperlinked Excel cell, a CSV entry and PDF text.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.KeyModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class KeyRenderService implements RenderService<KeyModel> {

    @Override
    public Cell renderExcel(KeyModel model, Row row) {

        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getLinkCellStyle());
        // The link target is Constants.ISSUE_VIEW_URL followed directly by the key, e.g. ABC-12
        // appended to that base; the link is set whether or not the key is null.
        cell.setHyperlink(RowUtils.createLink((SXSSFRow) row, Constants.ISSUE_VIEW_URL + model.getKey()));
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    @Override
    public List<String> renderCsv(KeyModel model) {

        // A null key yields an empty list for CSV, while Excel and PDF fall back to an empty
        // string through getTextValue.
        List<String> list = new ArrayList<>();

        if (model.getKey() != null) {
            list.add(model.getKey());
        }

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
