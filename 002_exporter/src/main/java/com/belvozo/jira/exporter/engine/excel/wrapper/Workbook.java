/*
 * Streaming workbook that builds each cell style the export needs on first request and caches it,
 * so later calls reuse one style object instead of adding another to the file. Each public getter
 * checks its field and, when it is null, calls a private init method that stores and returns the
 * new style. Most init methods pass their settings to the private createCellStyle overload, which
 * applies only the non-null arguments, with fonts made by three font builders; the two number
 * styles instead look up a format pattern. Header and subheader variants differ only in font size,
 * and each section pairs them with its own fill colour.
 */
package com.belvozo.jira.exporter.engine.excel.wrapper;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Workbook wrapper for {@link SXSSFWorkbook}
 *
 * It contains every style used in the Excel file.
 *
 */
public class Workbook extends SXSSFWorkbook {
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Each style field stays null until its getter first runs; after that the getter returns the
     * cached instance.
     */
    private CellStyle headerCellStyle;
    private CellStyle subheaderCellStyle;
    private CellStyle headerCommentsCellStyle;
    private CellStyle subheaderCommentsCellStyle;
    private CellStyle headerTransitionsCellStyle;
    private CellStyle subheaderTransitionsCellStyle;
    private CellStyle footerCellStyle;
    private CellStyle evaluationCellStyle;
    private CellStyle linkCellStyle;
    private CellStyle textCellStyle;
    private CellStyle numberCellStyle;
    private CellStyle decimalNumberCellStyle;
    private CellStyle dateCellStyle;
    private CellStyle dateTimeCellStyle;
    private CellStyle workRatioCellStyle;

    /**
     * flushCount is the streaming window handed to SXSSFWorkbook: how many rows stay in memory
     * before older ones are written out to temporary storage.
     */
    public Workbook(final int flushCount) {
        super(flushCount);
    }

    public CellStyle getHeaderCellStyle() {
        return headerCellStyle == null ? initHeaderCellStyle() : headerCellStyle;
    }

    private CellStyle initHeaderCellStyle() {
        // Main header: bold 11-point black font, top and centre aligned, solid cornflower-blue
        // fill, with no wrap or data format set.
        headerCellStyle = createCellStyle( //
            getHeaderFont((short) 11), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.CORNFLOWER_BLUE.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return headerCellStyle;
    }

    public CellStyle getSubheaderCellStyle() {
        return subheaderCellStyle == null ? initSubheaderCellStyle() : subheaderCellStyle;
    }

    private CellStyle initSubheaderCellStyle() {
        // Same as the header style but with a 10-point font, so subheader rows read as one level
        // down.
        subheaderCellStyle = createCellStyle( //
            getHeaderFont((short) 10), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.CORNFLOWER_BLUE.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return subheaderCellStyle;
    }

    public CellStyle getHeaderCommentsCellStyle() {
        return headerCommentsCellStyle == null ? initHeaderCommentsCellStyle() : headerCommentsCellStyle;
    }

    private CellStyle initHeaderCommentsCellStyle() {
        // The comment-section header uses a light orange fill in place of cornflower blue; its
        // subheader below keeps the same 11 and 10 point split.
        headerCommentsCellStyle = createCellStyle( //
            getHeaderFont((short) 11), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.LIGHT_ORANGE.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return headerCommentsCellStyle;
    }

    public CellStyle getSubheaderCommentsCellStyle() {
        return subheaderCommentsCellStyle == null ? initSubheaderCommentsCellStyle() : subheaderCommentsCellStyle;
    }

    private CellStyle initSubheaderCommentsCellStyle() {
        subheaderCommentsCellStyle = createCellStyle( //
            getHeaderFont((short) 10), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.LIGHT_ORANGE.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return subheaderCommentsCellStyle;
    }

    public CellStyle getHeaderTransitionsCellStyle() {
        return headerTransitionsCellStyle == null ? initHeaderTransitionsCellStyle() : headerTransitionsCellStyle;
    }

    private CellStyle initHeaderTransitionsCellStyle() {
        // The transition-section header and subheader follow the same pattern with a light green
        // fill.
        headerTransitionsCellStyle = createCellStyle( //
            getHeaderFont((short) 11), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.LIGHT_GREEN.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return headerTransitionsCellStyle;
    }

    public CellStyle getSubheaderTransitionsCellStyle() {
        return subheaderTransitionsCellStyle == null ? initSubheaderTransitionsCellStyle() : subheaderTransitionsCellStyle;
    }

    private CellStyle initSubheaderTransitionsCellStyle() {
        subheaderTransitionsCellStyle = createCellStyle( //
            getHeaderFont((short) 10), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.CENTER, //
            null, //
            IndexedColors.LIGHT_GREEN.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return subheaderTransitionsCellStyle;
    }

    public CellStyle getFooterCellStyle() {
        return footerCellStyle == null ? initFooterCellStyle() : footerCellStyle;
    }

    private CellStyle initFooterCellStyle() {
        // The footer uses the italic font on a 25% grey fill and is left aligned.
        footerCellStyle = createCellStyle( //
            getFooterFont((short) 10), //
            null, //
            VerticalAlignment.TOP, //
            HorizontalAlignment.LEFT, //
            null, //
            IndexedColors.GREY_25_PERCENT.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return footerCellStyle;
    }

    public CellStyle getEvaluationCellStyle() {
        return evaluationCellStyle == null ? initEvaluationCellStyle() : evaluationCellStyle;
    }

    private CellStyle initEvaluationCellStyle() {
        // Matches the footer style except that no horizontal alignment is set, leaving the library
        // default.
        evaluationCellStyle = createCellStyle( //
            getFooterFont((short) 10), //
            null, //
            VerticalAlignment.TOP, //
            null, //
            null, //
            IndexedColors.GREY_25_PERCENT.getIndex(), //
            FillPatternType.SOLID_FOREGROUND);
        return evaluationCellStyle;
    }

    public CellStyle getLinkCellStyle() {
        return linkCellStyle == null ? initLinkCellStyle() : linkCellStyle;
    }

    private CellStyle initLinkCellStyle() {
        // The link style sets only the underlined blue font and top alignment; no fill, wrap or
        // data format.
        linkCellStyle = createCellStyle( //
            getLinkFont(), //
            null, //
            VerticalAlignment.TOP, //
            null, //
            null, //
            null, //
            null);
        return linkCellStyle;
    }

    public CellStyle getTextCellStyle() {
        return textCellStyle == null ? initTextCellStyle() : textCellStyle;
    }

    private CellStyle initTextCellStyle() {
        // The text style passes built-in format index 0 directly and turns wrapping on, so long
        // values wrap inside the cell instead of spilling into neighbouring columns.
        textCellStyle = createCellStyle( //
            null, //
            (short) 0, //
            VerticalAlignment.TOP, //
            null, //
            true, //
            null, //
            null);
        return textCellStyle;
    }

    public CellStyle getNumberCellStyle() {
        return numberCellStyle == null ? initNumberCellStyle() : numberCellStyle;
    }

    private CellStyle initNumberCellStyle() {
        // createDataFormat returns the workbook's format table, and getFormat returns the index
        // for a pattern, registering it when absent. With "0", a value of 1234.5678 shows as 1235.
        final DataFormat dataFormat = createDataFormat();
        // This calls the inherited no-argument createCellStyle, not the private overload, so every
        // attribute except the format keeps its default.
        numberCellStyle = createCellStyle();
        numberCellStyle.setDataFormat(dataFormat.getFormat("0"));
        return numberCellStyle;
    }

    public CellStyle getDecimalNumberCellStyle() {
        return decimalNumberCellStyle == null ? initDecimalNumberCellStyle() : decimalNumberCellStyle;
    }

    private CellStyle initDecimalNumberCellStyle() {
        final DataFormat dataFormat = createDataFormat();
        decimalNumberCellStyle = createCellStyle();
        // Three fixed decimals: 1234.5678 shows as 1234.568 and 2 shows as 2.000.
        decimalNumberCellStyle.setDataFormat(dataFormat.getFormat("0.000"));
        return decimalNumberCellStyle;
    }

    public CellStyle getDateCellStyle() {
        return dateCellStyle == null ? initDateCellStyle() : dateCellStyle;
    }

    private CellStyle initDateCellStyle() {
        // The date style uses built-in format index 14 with wrapping explicitly turned off.
        dateCellStyle = createCellStyle( //
                null, //
                (short) 14, //
                VerticalAlignment.TOP, //
                null, //
                false, //
                null, //
                null);
        return dateCellStyle;
    }

    public CellStyle getDateTimeCellStyle() {
        return dateTimeCellStyle == null ? initDateTimeCellStyle() : dateTimeCellStyle;
    }

    private CellStyle initDateTimeCellStyle() {
        // Built with the same arguments as the date style, so date-time cells display with the
        // same format as date cells while still using a separate style object.
        dateTimeCellStyle = createCellStyle( //
                null, //
                (short) 14, //
                VerticalAlignment.TOP, //
                null, //
                false, //
                null, //
                null);
        return dateTimeCellStyle;
    }

    public CellStyle getWorkRatioCellStyle() {
        return workRatioCellStyle == null ? initWorkRatioCellStyle() : workRatioCellStyle;
    }

    private CellStyle initWorkRatioCellStyle() {
        // The work ratio style uses built-in format index 9 and, unlike the date styles, wraps
        // text.
        workRatioCellStyle = createCellStyle( //
                null, //
                (short) 9, //
                VerticalAlignment.TOP, //
                null, //
                true, //
                null, //
                null);
        return workRatioCellStyle;
    }

    /**
     * Create a cell style.
     */
    private CellStyle createCellStyle( //
        final Font font, //
        final Short dataFormat, //
        final VerticalAlignment verticalAlignment, //
        final HorizontalAlignment horizontalAlignment, //
        final Boolean wrapText, //
        final Short foregroundColor, //
        final FillPatternType fillPatternType) {
        // Each call adds a new style to the workbook, which is why the getters cache their
        // results. Boxed parameters let null mean leave the default untouched, so a wrapText of
        // false turns wrapping off while null does not touch it.
        CellStyle cellStyle = super.createCellStyle();
        if (font != null) {
            cellStyle.setFont(font);

        }
        if (dataFormat != null) {
            cellStyle.setDataFormat(dataFormat);
        }
        if (verticalAlignment != null) {
            cellStyle.setVerticalAlignment(verticalAlignment);
        }
        if (horizontalAlignment != null) {
            cellStyle.setAlignment(horizontalAlignment);
        }
        if (wrapText != null) {
            cellStyle.setWrapText(wrapText);
        }
        if (foregroundColor != null) {
            // The fill colour only shows when a fill pattern is also set; every caller that passes
            // a colour here also passes SOLID_FOREGROUND.
            cellStyle.setFillForegroundColor(foregroundColor);
        }
        if (fillPatternType != null) {
            cellStyle.setFillPattern(fillPatternType);
        }
        return cellStyle;
    }

    /**
     * Create a bold font with a given height.
     */
    private Font getHeaderFont(final short height) {
        // Each call creates a new font in the workbook, so styles never share a font object.
        Font cellFont = super.createFont();
        cellFont.setColor(IndexedColors.BLACK.index);
        cellFont.setBold(true);
        // Font height is given in twentieths of a point, so 11 becomes 220 and 10 becomes 200.
        cellFont.setFontHeight((short) (height * 20));
        return cellFont;
    }

    /**
     * Create an italic font with a given height.
     */
    private Font getFooterFont(final short height) {
        Font cellFont = super.createFont();
        cellFont.setColor(IndexedColors.BLACK.index);
        cellFont.setItalic(true);
        cellFont.setFontHeight((short) (height * 20));
        return cellFont;
    }

    /**
     * Create an underlined blue link font.
     */
    private Font getLinkFont() {
        Font cellFont = super.createFont();
        // No height is set, so link text keeps the default font size.
        cellFont.setUnderline(Font.U_SINGLE);
        cellFont.setColor(IndexedColors.BLUE.index);
        return cellFont;
    }

}
