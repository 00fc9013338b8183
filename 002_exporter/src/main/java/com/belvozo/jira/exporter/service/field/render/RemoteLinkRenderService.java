/*
 * Renders an issue's remote links as their URLs. CSV gets one list entry per link, while Excel and
 * PDF get the same URLs joined into one comma-separated string. A null link collection gives an
 * empty list or an empty string.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.link.RemoteIssueLink;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.RemoteLinkModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class RemoteLinkRenderService implements RenderService<RemoteLinkModel> {
	
	@Override
	public Cell renderExcel(RemoteLinkModel model, Row row) {
		Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
		cell.setCellValue(getTextValue(model));
		return cell;
	}

	@Override
	public List<String> renderCsv(RemoteLinkModel model) {
		ArrayList<String> list = new ArrayList<>();
		// Each URL becomes its own CSV value, so two links give a two-element list in the
		// collection's iteration order.
		if (model.getRemotelinks() != null ) {
            for (RemoteIssueLink remotelink: model.getRemotelinks()) {
                list.add(remotelink.getUrl());
            }
		}
		return list;
	}

	@Override
	public String renderPdf(RemoteLinkModel model) {
		return getTextValue(model);
	}

    private String getTextValue(RemoteLinkModel model) {
        List<String> valueList = new ArrayList<>();
        if (model.getRemotelinks() != null ){
            for (RemoteIssueLink remotelink: model.getRemotelinks()) {
                valueList.add(remotelink.getUrl());
            }
        }
        // Links with URLs a and b give the text a, b; no links give an empty string.
        return String.join(", ", valueList);
    }

}
