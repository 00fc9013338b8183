package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.attachment.Attachment;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class AttachmentRenderService implements RenderService<AttachmentModel> {

    private static final String CSV_FILE_SEPARATOR = "/";

    @Override
    public Cell renderExcel(AttachmentModel model, Row row) {
        // The row must be an SXSSFRow; any other Row type makes the cast throw ClassCastException.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(AttachmentModel model) {
        ArrayList<String> list = new ArrayList();
        if (model.getAttachments() != null){
            for (Attachment attachment : model.getAttachments()) {
                list.add("file://" + model.getProjectKey() + CSV_FILE_SEPARATOR + model.getIssueKey() + CSV_FILE_SEPARATOR + replaceBlanks(attachment.getFilename()));
            }
        }
        return list;
    }

    @Override
    public String renderPdf(AttachmentModel model) {
        return getTextValue(model);
    }

    private String getTextValue(AttachmentModel model) {
        final List<String> valueList = new ArrayList<>();
        if (model.getAttachments() != null){
            for (Attachment attachment : model.getAttachments()) {
                valueList.add(attachment.getFilename());
            }
        }
        // Names are joined with ", ", so "a.png" and "b.txt" give "a.png, b.txt". No attachments
        // give "".
        return String.join(", ", valueList);
    }

    private String replaceBlanks(String value)
    {
       // Only spaces are encoded; other characters pass through unchanged.
       return value.replace(" ", "%20");
    }
}
