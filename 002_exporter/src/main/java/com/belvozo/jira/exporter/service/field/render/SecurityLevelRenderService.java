/*
 * Renders a security level field as its name for Excel, CSV and PDF output. CSV adds the name
 * whenever the model has one, while Excel and PDF use the name only when the model has an id and
 * otherwise produce an empty string.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.SecurityLevelModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class SecurityLevelRenderService implements RenderService<SecurityLevelModel> {

	@Override
	public Cell renderExcel(SecurityLevelModel model, Row row) {
		Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
		cell.setCellValue(getTextValue(model));
		return cell;
	}

	@Override
	public List<String> renderCsv(SecurityLevelModel model) {
		List<String> result = new ArrayList<>();
		if (model.getName() != null) {
			result.add(String.valueOf(model.getName()));
		}
		return result;
	}

	@Override
	public String renderPdf(SecurityLevelModel model) {
		return getTextValue(model);
	}

    private String getTextValue(SecurityLevelModel model) {
        String value = "";
        // The id, not the name, decides whether text is produced here, so a model with a name but
        // no id gives an empty Excel cell and PDF text but a CSV value.
        if (model.getId() != null) {
            value = String.valueOf(model.getName());
        }
        return value;
    }

}
