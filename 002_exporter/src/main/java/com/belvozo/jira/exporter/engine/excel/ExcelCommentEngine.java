/*
 * Contract for the comment block: its title and subheaders, and one comment per issue row selected
 * by partialRowCount.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.belvozo.jira.exporter.model.comments.in.CommentModel;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public interface ExcelCommentEngine {

    void renderHeaders(Sheet sheet, Row titleRow, Row headersRow);

    void renderData(List<CommentModel> comments, Row row, int partialRowCount);
}
