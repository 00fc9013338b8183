/*
 * Renders the versions held by a VersionModel for three export targets. Excel and PDF both call
 * getTextValue, which builds one comma-separated string of version names. CSV instead gets one
 * list entry per version.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.project.version.Version;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.VersionModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class VersionRenderService implements RenderService<VersionModel> {

    @Override
    public Cell renderExcel(VersionModel model, Row row) {
        // The row is cast to SXSSFRow, so any other Row implementation throws ClassCastException
        // here. The cell takes the workbook's shared text style.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(VersionModel model) {
        // A null versions collection yields an empty list, not a placeholder entry. Otherwise
        // names follow the collection's iteration order.
        List<String> versionList = new ArrayList<>();
        if (model.getVersions() != null) {
            for (Version version : model.getVersions()) {
                versionList.add(version.getName());
            }
        }
        return versionList;
    }

    @Override
    public String renderPdf(VersionModel model) {
        return getTextValue(model);
    }

    private String getTextValue(VersionModel model) {
        List<String> valueList = new ArrayList<>();
        if (model.getVersions() != null) {
            for (Version version : model.getVersions()) {
                valueList.add(version.getName());
            }
        }
        // Versions named 1.0 and 2.0 give "1.0, 2.0". A null or empty collection gives the empty
        // string.
        return String.join(", ", valueList);
    }
}
