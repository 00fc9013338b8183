/*
 * Renders an SLA duration given in milliseconds as "hours:minutes" text. Excel, PDF and CSV all
 * pass through parseSLATime. A null duration gives an empty string or an empty list.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jiraservicedesk;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TimeSLARenderService implements RenderService<DurationModel> {
        
    /**
     * 60 × 60 × 1000 milliseconds; dividing by it turns the duration into fractional hours.
     */
    private final Double MILLISECONDS_ON_AN_HOUR = 3600000D;
    
    @Override
    public Cell renderExcel(DurationModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());		
	// The cell holds the formatted text, not a numeric duration, so spreadsheet arithmetic on it
	// is not possible.
	cell.setCellValue(getTextValue(model));
	return cell;
    }

    @Override
    public List<String> renderCsv(DurationModel model) {
        ArrayList<String> list = new ArrayList();       
	if(model.get() != null){
	    list.add(parseSLATime(model.get()));
	}
	return list;
    }

    @Override
    public String renderPdf(DurationModel model) {
	return getTextValue(model);
    }
    
    private String getTextValue(DurationModel model){
	String value = "";
	if(model.get() != null){
	    value = parseSLATime(model.get());
	}
	return value;
    }
    
    // Formats a millisecond amount as "hours:minutes", keeping the sign for values under an hour
    private String parseSLATime(Long time){
        // For 5,400,000 ms this gives 1.5 hours; longValue then truncates toward zero, giving 1
        // hour and a fraction of 0.5.
        Double normalizedTime = time / MILLISECONDS_ON_AN_HOUR;
        Long hours = normalizedTime.longValue();
        // The fraction is made positive before flooring, so 0.5 × 60 becomes 30 minutes both for
        // 1.5 and for -1.5 hours; hours are not capped, so 30 hours shows as "30:00".
        Long minutes = Double.valueOf(Math.floor(Math.abs((normalizedTime - normalizedTime.longValue()) * 60D))).longValue();
        String prettyMinutes = minutes < 10 ? "0" + minutes.toString() : minutes.toString();
        // Truncation turns -0.5 hours into 0, losing the sign, so -1,800,000 ms is written as
        // "-0:30"; -5,400,000 ms keeps its sign in hours and gives "-1:30".
        String prettyHours = hours == 0 && time < 0 ? "-0" : hours.toString();
        return prettyHours + ":" + prettyMinutes;
    }
}
