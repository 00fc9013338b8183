/*
 * Renders a project field as the project's name for Excel, CSV and PDF output. Excel and PDF get
 * an empty string when no project is set, while CSV gets an empty list in that case.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.ProjectModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ProjectRenderService implements RenderService<ProjectModel> {

    @Override
    public Cell renderExcel(ProjectModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ProjectModel model) {
        ArrayList<String> list = new ArrayList<>();
        // Guarding here, not only inside getTextValue, keeps a missing project out of the CSV list
        // instead of adding an empty string.
        if ( model.getProject() != null ) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(ProjectModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ProjectModel model) {
        String value = "";
        if (model.getProject() != null) {
            value = model.getProject().getName();
        }
        return value;
    }
    private String getProjectKey(ProjectModel model) {
        return model.getProject() != null ? model.getProject().getKey() : "";
    }
}
