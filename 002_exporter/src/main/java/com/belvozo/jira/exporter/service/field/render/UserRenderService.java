/*
 * Renders a user field differently per format. Excel and PDF show the user's display name and fall
 * back to the model's default name when no user is set, while CSV shows the user's name and leaves
 * the list empty when there is no user.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class UserRenderService implements RenderService<UserModel> {

    @Override
    public Cell renderExcel(UserModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(UserModel model) {
        ArrayList<String> list = new ArrayList<>();
        if ( model.getUser() != null ) {
            // CSV uses getUserName, so it holds the user's name rather than the display name shown
            // in Excel and PDF.
            list.add(getUserName(model));
        }
        return list;
    }

    @Override
    public String renderPdf(UserModel model) {
        return getTextValue(model);
    }

    private String getTextValue(UserModel model) {
        // The default-name fallback applies only to Excel and PDF; CSV never receives it.
        return model.getUser() != null ? model.getUser().getDisplayName() : model.getDefaultName();
    }

    private String getUserName(UserModel model) {
        return model.getUser() != null ? model.getUser().getName() : "";
    }
}
