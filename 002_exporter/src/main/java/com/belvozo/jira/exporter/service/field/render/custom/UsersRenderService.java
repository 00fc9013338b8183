/*
 * Renders users from a UsersModel, with different identifiers per target. CSV lists each user's
 * login name from getName. Excel and PDF instead show display names joined with ", ", built by
 * getTextValue.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.UsersModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class UsersRenderService implements RenderService<UsersModel> {

    @Override
    public Cell renderExcel(UsersModel usersModel, Row row) {
        // The display-name string goes into a single text-styled cell.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(usersModel));
        return cell;
    }

    @Override
    public List<String> renderCsv(UsersModel usersModel) {
        List<String> csvValueList = new ArrayList<>();
        if (usersModel.getUsers() != null) {
            // getName gives the user's login name, not the display name that getTextValue uses. A
            // null users collection leaves the list empty.
            for (ApplicationUser user : usersModel.getUsers()) {
                csvValueList.add(user.getName());
            }
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(UsersModel usersModel) {
        return getTextValue(usersModel);
    }

    private String getTextValue(UsersModel userModel){
        List<String> valueList = new ArrayList<>();
        if (userModel.getUsers() != null) {
            for (ApplicationUser user : userModel.getUsers()) {
                // Two users with display names A and B give "A, B". A null users collection gives
                // the empty string.
                valueList.add(user.getDisplayName());
            }
        }
        return String.join(", ", valueList);
    }

}
