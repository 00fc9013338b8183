/*
 * Renders the projects held by a ProjectsModel by project name. CSV gets one entry per project.
 * Excel and PDF call getTextValue, which joins the same names with ", " into one string.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.ProjectsModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ProjectsRenderService implements RenderService<ProjectsModel> {

    @Override
    public Cell renderExcel(ProjectsModel model, Row row) {
        // Project names go into one text-styled cell. The row must be an SXSSFRow for the cast to
        // succeed.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ProjectsModel model) {
        List<String> csvValueList = new ArrayList<>();
        // A null projects collection produces an empty list, and each project adds its name in
        // iteration order.
        if (model.getProjects() != null) {
            for (Project project : model.getProjects()) {
                csvValueList.add(project.getName());
            }
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(ProjectsModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ProjectsModel model){
        List<String> valueList = new ArrayList<>();
        if (model.getProjects() != null) {
            for (Project project : model.getProjects()) {
                valueList.add(project.getName());
            }
        }
        // Projects named Alpha and Beta give "Alpha, Beta". A null collection gives "".
        return String.join(", ", valueList);
    }

}
