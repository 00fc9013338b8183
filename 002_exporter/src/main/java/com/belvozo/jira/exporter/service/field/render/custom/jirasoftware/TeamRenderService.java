/*
 * Renders a team field as the team's name. Unlike the sibling renderers, it null-checks the model
 * itself: a null model gives "" as text and an empty CSV list. Otherwise CSV holds exactly one
 * entry with the name.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jirasoftware;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.TeamModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TeamRenderService implements RenderService<TeamModel> {

    @Override
    public Cell renderExcel(TeamModel model, Row row) {
        Cell cell = createCell(row);		
        cell.setCellValue(getTextValue(model));
        return cell;
    }
    
    @VisibleForTesting
    Cell createCell(Row row) {
        return RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
    }

    @Override
    public List<String> renderCsv(TeamModel model) {
        // A non-null model always yields a one-element list, even when its name is null, because
        // no check is made on the name itself.
        return model == null ? Lists.newArrayList() : Lists.newArrayList(new String[]{getTextValue(model)});
    }

    @Override
    public String renderPdf(TeamModel model) {
        return getTextValue(model);
    }
    
    private String getTextValue(TeamModel model){
        return model != null ? model.getName() : "";
    }

}
