/*
 * Renders a date-time value shifted to the current user's zone before any output. Excel gets the
 * shifted Date in a date-time cell, and CSV and PDF get it formatted as text. A failed zone lookup
 * leaves the date unshifted.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.service.timezone.TimezoneService;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DateTimeRenderService extends AbstractDateService implements RenderService<DateModel> {

    public DateTimeRenderService(TimezoneService timezoneService) {
        super(timezoneService);
    }

    @Override
    public Cell renderExcel(DateModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getDateTimeCellStyle());
        // The shift makes the spreadsheet show the user's wall-clock time, because the cell stores
        // a zone-less local time.
        cell.setCellValue(getUserZonedDate(model.getDate()));
        return cell;
    }

    @Override
    public List<String> renderCsv(DateModel model) {
        // A null date gives an empty list. Otherwise the date is shifted first and then formatted.
        return model.getDate() == null ? Lists.newArrayList() : Lists.newArrayList(formatDate(getUserZonedDate(model.getDate())));
    }

    @Override
    public String renderPdf(DateModel model) {
        return formatDate(getUserZonedDate(model.getDate()));
    }

}
