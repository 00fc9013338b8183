/*
 * Renders a satisfaction value through its toString form. The value goes into a text cell for
 * Excel, a plain string for PDF, and a single-entry list for CSV. A null satisfaction gives an
 * empty string or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.SatisfactionModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class SatisfactionRenderService implements RenderService<SatisfactionModel> {
    
    @Override
    public Cell renderExcel(SatisfactionModel model, Row row) {
        // The row must be an SXSSFRow for this cast to succeed; the cell always holds the text
        // form, never a numeric rating.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(SatisfactionModel model) {
        ArrayList<String> list = new ArrayList();		
        // Only a non-null satisfaction adds an entry, so the CSV list has zero or one element.
        if(model.getSatisfaction() != null){
	    list.add(model.getSatisfaction().toString());
	}
	return list;
    }

    @Override
    public String renderPdf(SatisfactionModel model) {
	return getTextValue(model);
    }
    
    private String getTextValue(SatisfactionModel model){
	String value = "";
	if(model.getSatisfaction() != null){
	    value = model.getSatisfaction().toString();
	}
	return value;
    }
    
}
