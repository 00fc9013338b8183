/*
 * Renders an issue's labels as one CSV entry per label, and as a single comma-separated string for
 * Excel and PDF.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.label.Label;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.LabelModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class LabelRenderService implements RenderService<LabelModel> {

    @Override
    public Cell renderExcel(LabelModel model, Row row) {

        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(LabelModel model) {

        List<String> list = new ArrayList<>();

        // A null label collection gives an empty list; entries follow the iteration order of the
        // model's collection.
        if (model.getLabels() != null) {
            for (Label label : model.getLabels()) {
                list.add(label.getLabel());
            }
        }

        return list;
    }

    @Override
    public String renderPdf(LabelModel model) {
        return getTextValue(model);
    }

    private String getTextValue(LabelModel model) {

        List<String> valueList = new ArrayList<>();

        if (model.getLabels() != null) {
            for (Label label : model.getLabels()) {
                valueList.add(label.getLabel());
            }
        }

        // Labels urgent and ui become "urgent, ui"; no labels give an empty string, leaving the
        // Excel cell with empty text.
        return String.join(", ", valueList);
    }
}
