package com.belvozo.jira.exporter.engine.excel.wrapper;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMergeCells;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheet;

/**
 * Sheet wrapper for the {@link XSSFSheet} behind a streaming sheet, used for the many merges of
 * issues spanning several rows.
 *
 * POI recounts every merged region on each merge, which grows with the sheet; here the stored
 * count attribute is read and raised by one, so each merge costs the same.
 */
public class Sheet {
    private final XSSFSheet sheet;

    public Sheet(final Workbook workbook, final XSSFSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Adds the merged region without checking overlaps with other merged regions or array
     * formulas; the callers only merge regions of two cells or more.
     */
    public void addMergedRegionUnsafe(final CellRangeAddress region) {
        CTWorksheet worksheet = sheet.getCTWorksheet();
        // The mergeCells element is created on the first merge.
        CTMergeCells mergeCells = worksheet.isSetMergeCells() ? worksheet.getMergeCells() : worksheet.addNewMergeCells();
        // The array is counted only when no count attribute is stored yet; for example, 5 existing
        // merges give a count of 6.
        long count = mergeCells.isSetCount() ? mergeCells.getCount() : mergeCells.sizeOfMergeCellArray();
        mergeCells.addNewMergeCell().setRef(region.formatAsString());
        // Keeps the attribute in step so the next call can read it.
        mergeCells.setCount(count + 1);
    }
}
