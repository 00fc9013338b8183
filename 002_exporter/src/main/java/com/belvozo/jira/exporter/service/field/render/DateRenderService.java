/*
 * Renders a date-only value with no zone shift. Excel gets the raw Date in a date-styled cell. CSV
 * and PDF get text from the shared formatter.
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

public class DateRenderService extends AbstractDateService implements RenderService<DateModel> {

    public DateRenderService(TimezoneService timezoneService) {
        super(timezoneService);
    }

    @Override
    public Cell renderExcel(DateModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getDateCellStyle());
        // The stored date is written as is; the date-only style controls what the cell displays.
        cell.setCellValue(model.getDate());
        return cell;
    }

    @Override
    public List<String> renderCsv(DateModel model) {
        // A null date gives an empty list rather than a list holding "", so CSV receives no value
        // at all.
        return model.getDate() == null ? Lists.newArrayList() : Lists.newArrayList(formatDate(model.getDate()));
    }

    @Override
    public String renderPdf(DateModel model) {
        // A null date gives "" through formatDate.
        return formatDate(model.getDate());
    }

}
