/*
 * Renders an issue's subtasks as their issue keys. CSV gets one value per subtask, while Excel and
 * PDF get the keys joined with a comma and a space. A null subtask collection gives an empty list
 * or an empty string.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.SubtaskModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class SubtaskRenderService implements RenderService<SubtaskModel> {

    @Override
    public Cell renderExcel(SubtaskModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(SubtaskModel model) {
        ArrayList<String> list = new ArrayList<>();
        if (model.getSubtasks() != null ) {
            for (Issue subtask: model.getSubtasks()) {
                // Each key is a separate CSV value, added in the collection's iteration order.
                list.add(subtask.getKey());
            }
        }
        return list;
    }

    @Override
    public String renderPdf(SubtaskModel model) {
        return getTextValue(model);
    }

    private String getTextValue(SubtaskModel model) {
        List<String> valueList = new ArrayList<>();
        if (model.getSubtasks() != null ){
            for (Issue subtask: model.getSubtasks()) {
                valueList.add(subtask.getKey());
            }
        }
        // Subtasks with keys A-1 and A-2 give A-1, A-2; a single subtask gives just its key with
        // no separator.
        return String.join(", ", valueList);
    }

}
