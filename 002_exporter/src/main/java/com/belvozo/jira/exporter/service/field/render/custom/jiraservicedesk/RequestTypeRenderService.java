/*
 * Renders a Service Management request type. Excel and PDF receive the request type's name as
 * text, and CSV receives its key as a single-entry list. Each path returns an empty value when its
 * guard field is null.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.RequestTypeModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class RequestTypeRenderService implements RenderService<RequestTypeModel>{

    @Override
    public Cell renderExcel(RequestTypeModel model, Row row) {
	// Casts the row to a streaming SXSSFRow and applies the workbook's text style, so the name is
	// stored as text rather than a formula or number.
	Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(RequestTypeModel model) {
	ArrayList<String> list = new ArrayList();
	if(model.getName() != null){
	    list.add(model.getKey());
	}
	return list;
    }

    @Override
    public String renderPdf(RequestTypeModel model) {
	return getTextValue(model);
    }
    
    private String getTextValue(RequestTypeModel model){
	String value = "";
	if(model.getKey() != null){
	    value = model.getName();
	}
	return value;
    }
}
