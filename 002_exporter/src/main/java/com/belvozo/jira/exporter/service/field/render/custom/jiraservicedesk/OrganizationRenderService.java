/*
 * Renders the customer organizations of a field. Excel and PDF get a single text of the names
 * joined by ", ". CSV gets a list with one name per organization. A null organization collection
 * gives an empty string or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk;

import com.atlassian.servicedesk.api.organization.CustomerOrganization;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.OrganizationModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class OrganizationRenderService implements RenderService<OrganizationModel>{

    @Override
    public Cell renderExcel(OrganizationModel model, Row row) {
	// The row must be a streaming SXSSFRow or the cast throws ClassCastException; the cell is
	// created with the workbook's text style.
	Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(OrganizationModel model) {
	ArrayList<String> list = new ArrayList();
	if(model.getOrganizations() != null){
	    for(CustomerOrganization organization : model.getOrganizations()){
		list.add(organization.getName());
	    }
	}
	return list;
    }

    @Override
    public String renderPdf(OrganizationModel model) {	
	return getTextValue(model);
    }

    private String getTextValue(OrganizationModel model){	
	List<String> valueList = new ArrayList();
	if(model.getOrganizations() != null){	    
	    for(CustomerOrganization organization : model.getOrganizations()){
		valueList.add(organization.getName());
	    }
	}
	// For organizations named "A" and "B" the result is "A, B"; with none it is the empty string.
	return String.join(", ", valueList);
    }
    
}
