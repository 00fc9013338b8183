/*
 * Renders an issue's project components by name. Excel and PDF receive one comma-joined string.
 * CSV receives a list with one entry per component. A null component collection gives an empty
 * string or an empty list, never an exception.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.ComponentModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ComponentRenderService implements RenderService<ComponentModel> {

    @Override
    public Cell renderExcel(ComponentModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ComponentModel model) {
        // Each name becomes its own CSV value rather than one joined string, so a name containing
        // a comma stays whole.
        ArrayList<String> list = new ArrayList();
        if (model.getComponents() != null) {
            for (ProjectComponent component : model.getComponents()) {
                list.add(component.getName());
            }
        }
        return list;
    }

    @Override
    public String renderPdf(ComponentModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ComponentModel model) {
        final List<String> valueList = new ArrayList<>();
        if (model.getComponents() != null) {
            for (ProjectComponent component : model.getComponents()) {
                valueList.add(component.getName());
            }
        }
        // With the components "API" and "UI" this returns "API, UI"; with none it returns "".
        return String.join(", ", valueList);
    }
}
