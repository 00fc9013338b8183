/*
 * Renders an issue description. Excel and PDF use the plain-text form, while CSV uses the
 * description as returned by getDescription. A null value gives "" or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DescriptionModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DescriptionRenderService implements RenderService<DescriptionModel> {

    @Override
    public Cell renderExcel(DescriptionModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DescriptionModel model) {
        List<String> result = new ArrayList<>();
        if (model.getDescription() != null) {
            // CSV takes getDescription, not the plain form used by the other outputs, so the two
            // can differ for the same issue.
            result.add(model.getDescription());
        }
        return result;
    }

    @Override
    public String renderPdf(DescriptionModel model) {
        return getTextValue(model);
    }

    /**
     * Public, unlike the other renderers' helpers. A null plain description becomes "".
     */
    public String getTextValue(DescriptionModel model){
        String value = model.getDescriptionPlain();
        return value != null ? value : "";
    }
}
