/*
 * Renders a test filter field by treating its text as a saved filter id and showing that filter's
 * name, the same string for Excel, CSV and PDF.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TestFilterRenderService implements RenderService<TextModel> {

    /**
     * The two services are used together: the filter is fetched as the currently logged-in user,
     * through a service context built for each lookup.
     */
    private final SearchRequestService searchRequestService;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    public TestFilterRenderService(SearchRequestService searchRequestService, JiraAuthenticationContext jiraAuthenticationContext) {
        this.searchRequestService = searchRequestService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public Cell renderExcel(TextModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(TextModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(TextModel model) {
        return getTextValue(model);
    }

    private String getTextValue(TextModel model) {
        // An absent value and any failure both give an empty string, so the output never shows the
        // raw id.
        if (model.get() != null) {
            try {
                ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
                JiraServiceContext jsc = new JiraServiceContextImpl(user);
                // The text must parse as a Long, so "10000" looks up filter 10000; a non-numeric
                // value throws and is caught below.
                SearchRequest filter = searchRequestService.getFilter(jsc, Long.valueOf(model.get()));

                // If the lookup returns no filter, this call throws and the catch turns the
                // failure into an empty string.
                return filter.getName();
            } catch (Exception ex) {
                return "";
            }
        }

        return "";
    }
}
