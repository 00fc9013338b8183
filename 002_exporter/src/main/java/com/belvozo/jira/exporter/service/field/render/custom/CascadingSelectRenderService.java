/*
 * Renders a cascading select value, whose model value is a map of option objects, as one string
 * with the options joined by " - ". All three targets use that same string, so Excel, CSV and PDF
 * show identical text.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.issue.customfields.option.LazyLoadedOption;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DefaultModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class CascadingSelectRenderService implements RenderService<DefaultModel>{

    @Override
    public Cell renderExcel(DefaultModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DefaultModel model) {
        List<String> csvValueList = new ArrayList<>();
        // CSV always receives exactly one entry, even when getTextValue returns null for a missing
        // map.
        csvValueList.add(getTextValue(model));
        return csvValueList;
    }

    @Override
    public String renderPdf(DefaultModel model) {
        return getTextValue(model);
    }

    private String getTextValue(DefaultModel model){
        String value = null;

        // The model value must be a HashMap or null; any other type makes this cast throw
        // ClassCastException.
        HashMap<Integer, LazyLoadedOption> map = (HashMap<Integer, LazyLoadedOption>) model.getValue();
        if (map != null) {
            // Parent and child options joined in map order
            value = map.entrySet().stream()
                    .map(e -> e.getValue().toString())
                    .collect(Collectors.joining(" - "));
        }
        // A parent option "Europe" with a child option "France" gives "Europe - France". A null
        // map returns null, not the empty string.
        return value;
    }
}
