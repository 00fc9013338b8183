/*
 * Renders a plain string model as its text, and adds header variants that write the same text into
 * an Excel cell with a style chosen by the caller. A null value becomes an empty string for Excel
 * and PDF and an empty list for CSV. The header overloads differ only in whether an order value is
 * passed on to RowUtils.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.StringModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringRenderService implements RenderService<StringModel> {
    private Logger log = LoggerFactory.getLogger(getClass());


    @Override
    public Cell renderExcel(StringModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    /**
     * Unlike renderExcel, the caller supplies the cell style, so header cells can look different
     * from the workbook's text style.
     */
    public Cell renderExcelHeader(StringModel model, Row row, CellStyle cellStyle) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, cellStyle);
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    public Cell renderExcelHeader(StringModel model, Row row, int order, CellStyle cellStyle) {
        // Passes order to RowUtils.createCell along with the row and style; otherwise it matches
        // the overload above.
        Cell cell = RowUtils.createCell((SXSSFRow) row, order, cellStyle);
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(StringModel model) {
        ArrayList<String> list = new ArrayList<>();
        // A non-null empty string still adds one empty CSV value; only null adds nothing.
        if (model.get() != null) {
            list.add(model.get());
        }
        return list;
    }

    @Override
    public String renderPdf(StringModel model) {
        return getTextValue(model);
    }

    private String getTextValue(StringModel model) {
        String value = "";
        if ( model.get() != null ) {
            value = model.get();
        }
        return value;
    }

}
