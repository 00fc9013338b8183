/*
 * Renders an epic link from the linked issue held in the model. Excel and PDF show that issue's
 * value for the epic name custom field. CSV shows the linked issue's key instead. With no issue,
 * the text is empty and the CSV list is empty.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jirasoftware;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.IssueModel;
import com.belvozo.jira.exporter.service.field.custom.CustomFieldManager;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpicLinkRenderService implements RenderService<IssueModel>{

    private Logger log = LoggerFactory.getLogger(getClass());
    
    @Override
    public Cell renderExcel(IssueModel model, Row row) {
	Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(IssueModel model) {
	ArrayList<String> list = new ArrayList();       
	if(model.getIssue() != null){
	    // CSV carries the issue key, not the epic name shown in the Excel and PDF output.
	    list.add(model.getIssue().getKey());
	}
	return list;
    }

    @Override
    public String renderPdf(IssueModel model) {
	return getTextValue(model);
    }

    private String getTextValue(IssueModel model){
	String value = "";
	// Any exception while reading the epic name is logged and the text stays "". This includes a
	// null custom field value, whose toString call throws a NullPointerException.
	try{
            if(model.getIssue() != null){
                value = model.getIssue().getCustomFieldValue(CustomFieldManager.getEpicNameField()).toString();
            }
        }catch(Exception ex){
            log.error("There was an error on getting epic link for issue: " + model.getIssue().getKey());
        }
	return value;
    }
    
}
