/*
 * Renders a group model as its group name in Excel, CSV and PDF output, with getTextValue as the
 * shared text source.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.GroupModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class GroupRenderService implements RenderService<GroupModel> {

    @Override
    public Cell renderExcel(GroupModel model, Row row) {

        // The cast requires the row to be an SXSSFRow; any other Row implementation throws
        // ClassCastException.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(GroupModel model) {

        List<String> list = new ArrayList<>();

        // CSV gets an empty list when no group is set, otherwise one entry; Excel and PDF get an
        // empty string instead.
        if (model.getGroup() != null) {
            list.add(getTextValue(model));
        }

        return list;
    }

    @Override
    public String renderPdf(GroupModel model) {
        return getTextValue(model);
    }

    private String getTextValue(GroupModel model) {

        String value = "";

        if (model.getGroup() != null) {
            value = model.getGroup().getName();
        }

        return value;
    }
}
