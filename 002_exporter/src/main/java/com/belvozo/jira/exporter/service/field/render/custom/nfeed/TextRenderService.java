/*
 * Renders one text value into an Excel cell with the workbook's text style, a CSV list and a PDF
 * string, all through getTextValue. That method gives "" for a null value and rewrites the value
 * only when it holds something shaped like a tag.
 */
package com.belvozo.jira.exporter.service.field.render.custom.nfeed;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TextRenderService implements RenderService<TextModel> {
    @Override
    public Cell renderExcel(TextModel model, Row row) {
        // The row must be a streaming SXSSFRow; any other Row implementation fails here with
        // ClassCastException.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(TextModel model) {
        final List<String> list = new ArrayList<>();
        // A null value gives an empty list, while an empty string still gives one empty entry.
        if(model.get() != null) {
            list.add(getTextValue(model));
        }

        return list;
    }

    @Override
    public String renderPdf(TextModel model) {
        return getTextValue(model);
    }

    // Strips HTML tags, turning <br/> into line breaks
    private String getTextValue(TextModel model) {
        String value = "";
        Pattern htmlTagPattern = Pattern.compile("<[^>]*>");
        if(model.get() != null && htmlTagPattern.matcher(model.get()).find()) {
            // Existing newlines are removed first so that only <br/> produces breaks:
            // "a\nb<br/>c<i>d</i>" becomes "ab<br/>c<i>d</i>", then "ab\n\rc<i>d</i>", and finally
            // "ab\n\rc d ".
            String stringRemovedBreakLines = model.get().replace("\n","");
            // Only the exact form <br/> matches, in any letter case; <br> or <br /> fall through
            // to the next step and become a single space like any other tag.
            String replaceBrToBreakLines = stringRemovedBreakLines.replaceAll("(?i)<br/>" , "\n\r");
            value = htmlTagPattern.matcher(replaceBrToBreakLines).replaceAll(" ");
        } else if (model.get() != null) {
            value = model.get();
        }
        return value;
    }
}
