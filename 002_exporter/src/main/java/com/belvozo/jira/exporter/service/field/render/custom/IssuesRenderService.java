/*
 * Renders a list of issues. CSV lists only the issue keys. Excel and PDF share getTextValue, which
 * writes "KEY: summary" for each issue and joins the entries with commas.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.IssuesModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class IssuesRenderService implements RenderService<IssuesModel> {

    @Override
    public Cell renderExcel(IssuesModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(IssuesModel model) {
        List<String> csvValueList = new ArrayList<>();
        // getIssues is not null-checked here, so the model must supply a collection. A null
        // element still adds an empty entry, which keeps positions aligned.
        for (Issue issue : model.getIssues()) {
            csvValueList.add(issue == null ? "" : issue.getKey());
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(IssuesModel model) {
        return getTextValue(model);
    }

    private String getTextValue(IssuesModel model){
        List<String> valueList = new ArrayList<>();
        for (Issue issue : model.getIssues()) {
            // The ternary covers the whole concatenation, so a null issue adds "" and still gets a
            // separator. For example, [ABC-1 "Fix login", null] gives "ABC-1: Fix login, ".
            valueList.add(issue == null ? "" : issue.getKey() + ": " + issue.getSummary());
        }
        return String.join(", ", valueList);
    }
}
