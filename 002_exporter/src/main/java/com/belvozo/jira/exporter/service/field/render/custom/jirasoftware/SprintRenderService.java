/*
 * Renders the sprints of an issue. Excel and PDF get the sprint names joined by ", ". CSV gets one
 * entry per sprint holding its id rather than its name. A null sprint collection gives an empty
 * string or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jirasoftware;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.SprintModel;
import com.belvozo.jira.exporter.model.field.SprintsModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class SprintRenderService implements RenderService<SprintsModel> {
    
    @Override
    public Cell renderExcel(SprintsModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(SprintsModel model) {
        ArrayList<String> list = new ArrayList();       
	if(model.getSprints() != null){
            for(SprintModel sprint : model.getSprints()){
                // CSV uses sprint ids while the other formats use names, so the two outputs of the
                // same field differ in content.
                list.add(sprint.getId());
            }
	}
	return list;
    }

    @Override
    public String renderPdf(SprintsModel model) {
	return getTextValue(model);
    }
    
    private String getTextValue(SprintsModel model){
	List<String> valueList = new ArrayList();       
	if(model.getSprints() != null){
            for(SprintModel sprint : model.getSprints()){
                valueList.add(sprint.getName());
            }
	}
	// Sprints named "S1" and "S2" give "S1, S2"; no sprints give the empty string.
	return String.join(", ", valueList);
    }
}
