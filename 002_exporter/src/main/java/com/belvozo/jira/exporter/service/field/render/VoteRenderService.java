/*
 * Renders a vote count held as a Long: Excel gets a numeric cell, CSV a list of at most one entry,
 * and PDF the count as text. getNumberValue is the single read of the model, and both the Excel
 * path and getTextValue build on it.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.VoteModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class VoteRenderService implements RenderService<VoteModel> {

    @Override
    public Cell renderExcel(VoteModel model, Row row) {
        // The numeric style plus setCellValue(long) store the count as a number, not text.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getNumberCellStyle());
        Long value = getNumberValue(model);
        cell.setCellValue(value.longValue());
        return cell;
    }

    @Override
    public List<String> renderCsv(VoteModel model) {
        // Null votes give an empty list, and 3 votes give ["3"]. This path reads the model
        // directly rather than through getNumberValue.
        List<String> csvValueList = new ArrayList<>();
        if (model.getVotes() != null) {
            csvValueList.add(String.valueOf(model.getVotes()));
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(VoteModel model) {
        return getTextValue(model);
    }

    private Long getNumberValue(VoteModel model) {
        Long value = null;
        if (model.getVotes() != null) {
            value = model.getVotes();
        }
        return value;
    }

    private String getTextValue(VoteModel model) {
        // Starts empty so that a missing count renders as a blank in PDF output instead of the
        // word "null".
        String value = "";
        if (getNumberValue(model) != null) {
            value = getNumberValue(model).toString();
        }
        return value;
    }
}
