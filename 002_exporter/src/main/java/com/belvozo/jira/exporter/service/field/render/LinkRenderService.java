/*
 * Renders an issue's links as the keys of all linked issues, joined with commas for every output
 * format.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.LinkModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class LinkRenderService implements RenderService<LinkModel> {

    @Override
    public Cell renderExcel(LinkModel model, Row row) {

        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    @Override
    public List<String> renderCsv(LinkModel model) {

        List<String> list = new ArrayList<>();

        // Unlike LabelRenderService, CSV always gets exactly one entry: the joined string, which
        // is empty when there are no links.
        list.add(this.getTextValue(model));

        return list;
    }

    @Override
    public String renderPdf(LinkModel model) {
        return getTextValue(model);
    }

    private String getTextValue(LinkModel model) {
        return String.join(", ", this.getValue(model));
    }

    /**
     * Public, so callers can get the raw keys; collects the key of each issue from getAllIssues,
     * e.g. [A-1, B-2], which getTextValue joins into "A-1, B-2".
     */
    public List<String> getValue(LinkModel model) {

        List<String> valueList = new ArrayList<>();

        // A null links object yields an empty list.
        if (model.getLinks() != null) {
            for (Issue issueLinked : model.getLinks().getAllIssues()) {
                valueList.add(issueLinked.getKey());
            }
        }

        return valueList;
    }
}
