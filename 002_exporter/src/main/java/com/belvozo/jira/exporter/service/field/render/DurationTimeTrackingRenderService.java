/*
 * Renders a duration formatted by Jira's duration utilities in the current user's locale, so the
 * text follows Jira's own time tracking format. Excel and PDF receive that formatted text. CSV
 * receives the raw numeric value. A null duration gives "" or an empty list. Both collaborators
 * come in through the constructor and are used only while formatting.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.JiraDurationUtils;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DurationModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

/**
 * Renders a duration the way Jira formats its time tracking values, using the current user's locale.
 */
public class DurationTimeTrackingRenderService implements RenderService<DurationModel> {

    /**
     * Formats the raw duration value into text.
     */
    private JiraDurationUtils jiraDurationUtils;
    /**
     * Supplies the locale on each call, so the output follows whoever is logged in at render time.
     */
    private JiraAuthenticationContext jiraAuthenticationContext;

    public DurationTimeTrackingRenderService(JiraDurationUtils jiraDurationUtils, JiraAuthenticationContext jiraAuthenticationContext) {
        this.jiraDurationUtils = jiraDurationUtils;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public Cell renderExcel(DurationModel model, Row row) {
        // The duration is written as text in a text cell, not as a number.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DurationModel model) {
        ArrayList<String> list = new ArrayList();
        if (model.get() != null) {
            // As in DurationRenderService, CSV carries the raw number and not the localised text.
            list.add(String.valueOf(model.get()));
        }
        return list;
    }

    @Override
    public String renderPdf(DurationModel model) {
        return getTextValue(model);
    }

    private String getTextValue(DurationModel model) {
        String value = "";
        if (model.get() != null) {
            // The locale is read on every call, not cached, so one instance serves different users
            // correctly.
            value = jiraDurationUtils.getFormattedDuration(model.get(), jiraAuthenticationContext.getLocale());
        }
        return value;
    }
}
