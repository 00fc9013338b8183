/*
 * Renders a duration model as human-readable text in the current user's locale for Excel, CSV and
 * PDF output. Each format goes through getTextValue, which hands the value to Jira's pretty
 * duration formatter; the formatter is built on first use and then kept on the instance. A null
 * duration gives an empty string for Excel and PDF and an empty list for CSV.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraDurationUtils;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DurationModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TimestampRenderService implements RenderService<DurationModel> {

    private JiraAuthenticationContext jiraAuthenticationContext;
    /**
     * Left null by the constructor and filled in by getPrettyDurationFormatter when the first
     * non-null duration is rendered.
     */
    private JiraDurationUtils.PrettyDurationFormatter prettyDurationFormatter;
    private I18nHelper i18nHelper;

    public TimestampRenderService(I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext) {
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public Cell renderExcel(DurationModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DurationModel model) {
        ArrayList<String> list = new ArrayList<>();
        // Checking for null keeps a missing duration from adding an empty-string CSV value.
        if ( model.get() != null ) {
            list.add(getTextValue(model));
        }
        return list;
    }

    @Override
    public String renderPdf(DurationModel model) {
        return getTextValue(model);
    }

    private String getTextValue(DurationModel model) {
        String value = "";
        if ( model.get() != null ) {
            // The locale is read on each call, so one formatter instance serves users with
            // different locales.
            value = getPrettyDurationFormatter().format(model.get(), jiraAuthenticationContext.getLocale());
        }
        return value;
    }

    private JiraDurationUtils.PrettyDurationFormatter getPrettyDurationFormatter() {
        if ( prettyDurationFormatter == null ) {
            // Built with the fixed values 24 and 7 and the injected i18nHelper; every later call
            // reuses this instance.
            prettyDurationFormatter = new JiraDurationUtils.PrettyDurationFormatter(24, 7, i18nHelper);
        }
        return prettyDurationFormatter;
    }
}
