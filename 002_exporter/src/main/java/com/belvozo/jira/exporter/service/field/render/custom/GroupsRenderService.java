/*
 * Renders the groups held by a GroupsModel by their names. CSV gets one entry per group. Excel and
 * PDF share getTextValue, which joins the same names with commas into a single string.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.GroupsModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class GroupsRenderService implements RenderService<GroupsModel> {

    @Override
    public Cell renderExcel(GroupsModel groupsModel, Row row) {
        // Group names are written as text under the workbook's shared text cell style.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(groupsModel));
        return cell;
    }

    @Override
    public List<String> renderCsv(GroupsModel groupsModel) {
        List<String> csvValueList = new ArrayList<>();
        // A null groups collection gives an empty list. Otherwise names keep the collection's
        // iteration order.
        if (groupsModel.getGroups() != null) {
            for (Group group : groupsModel.getGroups()) {
                csvValueList.add(group.getName());
            }
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(GroupsModel groupsModel) {
        return getTextValue(groupsModel);
    }

    /**
     * Builds the same names as renderCsv but joins them for single-cell targets.
     */
    private String getTextValue(GroupsModel groupsModel){
        List<String> valueList = new ArrayList<>();
        if (groupsModel.getGroups() != null) {
            for (Group group : groupsModel.getGroups()) {
                valueList.add(group.getName());
            }
        }
        // Groups named dev and qa give "dev, qa". A null or empty collection gives the empty
        // string.
        return String.join(", ", valueList);
    }
}
