/*
 * Renders a resolution field as the resolution's name. Excel and PDF fall back to the model's
 * default name when no resolution is set, but CSV returns an empty list in that case, so only
 * spreadsheets and PDFs show text for an unresolved issue.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.ResolutionModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ResolutionRenderService implements RenderService<ResolutionModel> {

    @Override
    public Cell renderExcel(ResolutionModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ResolutionModel model) {
        ArrayList<String> list = new ArrayList<>();
        if (model.getResolution() != null) {
            // Reads the name directly rather than through getTextValue, which keeps the default
            // name out of CSV output.
            list.add(model.getResolution().getName());
        }
        return list;
    }

    @Override
    public String renderPdf(ResolutionModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ResolutionModel model) {
        return model.getResolution() != null ? model.getResolution().getName() : model.getDefaultName();
    }

}
