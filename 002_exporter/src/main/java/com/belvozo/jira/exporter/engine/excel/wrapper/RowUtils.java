/*
 * Static helpers that add a string-typed, styled cell to a streaming row, either after its current
 * cells or at a given column index, and that build URL hyperlinks from the row's workbook. Both
 * the link helper and getWorkbook cast that workbook to the local Workbook subclass, so rows must
 * come from it.
 */
package com.belvozo.jira.exporter.engine.excel.wrapper;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static Workbook utils for {@link SXSSFRow} class.
 *
 */
public class RowUtils {

    private Logger log = LoggerFactory.getLogger(getClass());

    private RowUtils() {
    }

    public static SXSSFCell createCell(final SXSSFRow row, final CellStyle cellStyle) {
        // getLastCellNum is -1 on an empty row and otherwise one past the last cell, so an empty
        // row gets column 0 and a row holding cells 0 to 2 gets the new cell at 3.
        SXSSFCell cell = row.createCell(row.getLastCellNum() < 0 ? 0 : row.getLastCellNum() , CellType.STRING);
        cell.setCellStyle(cellStyle);
        return cell;
    }
    public static SXSSFCell createCell(final SXSSFRow row, final int order, final CellStyle cellStyle) {
        SXSSFCell cell = row.createCell(order, CellType.STRING);
        cell.setCellStyle(cellStyle);
        return cell;
    }

    public static Hyperlink createLink(final SXSSFRow row, final String url) {
        Hyperlink link = getWorkbook(row).getCreationHelper().createHyperlink(HyperlinkType.URL);
        link.setAddress(url);
        return link;
    }

    public static Workbook getWorkbook(final Row row) {
        return (Workbook) row.getSheet().getWorkbook();
    }

}
