/*
 * Renders the comment block that follows the field and special columns. The block is a title
 * merged across all comment columns, four subheaders, and on each issue row the date, author,
 * security and plain body of one comment. Both methods find where the block starts from the row's
 * current length. On any failure they pad with blank cells up to the block's full width, so
 * columns rendered after the block stay aligned.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;

import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelCommentEngineImpl implements ExcelCommentEngine {

	private Logger log = LoggerFactory.getLogger(this.getClass());

    private I18nHelper i18nHelper;

	private UserRenderService userRenderService;
	private DateRenderService dateRenderService;
    private StringRenderService stringRenderService;

    private StringModel emptyString;

	public ExcelCommentEngineImpl(
		   I18nHelper i18nHelper, UserRenderService userRenderService,
			   DateRenderService dateRenderService, StringRenderService stringRenderService
		   ) {
        this.i18nHelper = i18nHelper;
		this.userRenderService = userRenderService;
		this.dateRenderService = dateRenderService;
        this.stringRenderService = stringRenderService;

        this.emptyString = new StringModel("");
	}

    @Override
    public void renderHeaders(Sheet sheet, Row titleRow, Row headersRow) {

        // The block starts where the headers row currently ends. The title is written at this
        // index explicitly rather than appended, then merged horizontally.
        int commentInitCell = headersRow.getLastCellNum();

        renderHeader(i18nHelper.getText("exporter.field.comment.header"), titleRow, commentInitCell, RowUtils.getWorkbook(titleRow).getHeaderCommentsCellStyle());

        // Example: a block starting at column 6 merges title-row cells 6 through 6 +
        // EXPORT_EXCEL_COMMENTS_COLUMNS - 1 on the single title row.
        sheet.addMergedRegion(new CellRangeAddress(titleRow.getRowNum(), titleRow.getRowNum(), commentInitCell, commentInitCell + Constants.EXPORT_EXCEL_COMMENTS_COLUMNS - 1));
        try {
            CellStyle cellStyle = RowUtils.getWorkbook(headersRow).getSubheaderCommentsCellStyle();

            renderHeader(i18nHelper.getText("exporter.field.comment.header.date"), headersRow, cellStyle);
            renderHeader(i18nHelper.getText("exporter.field.comment.header.author"), headersRow, cellStyle);
            renderHeader(i18nHelper.getText("exporter.field.comment.header.security"), headersRow, cellStyle);
            renderHeader(i18nHelper.getText("exporter.field.comment.header.body"), headersRow, cellStyle);
        } catch (Exception ex) {
            // Padding is measured from the row's length when the failure happens, so subheaders
            // already written are kept and only the missing ones are filled.
            while (headersRow.getLastCellNum() < commentInitCell + Constants.EXPORT_EXCEL_COMMENTS_COLUMNS) {
                stringRenderService.renderExcelHeader(emptyString, headersRow, RowUtils.getWorkbook(headersRow).getSubheaderCommentsCellStyle());
            }
        }
    }

	/**
	 * Writes at a given column index; the merged title uses this form.
	 */
	private void renderHeader(String header, Row row, int order, CellStyle cellStyle) {
        stringRenderService.renderExcelHeader(new StringModel(header), row, order, cellStyle);
	}

	/**
	 * Appends after the row's last cell; the subheaders use this form.
	 */
	private void renderHeader(String header, Row row, CellStyle cellStyle) {
        stringRenderService.renderExcelHeader(new StringModel(header), row, cellStyle);
	}

	@Override
    public void renderData(List<CommentModel> comments, Row row, int partialRowCount) {

        int commentsInitCell = row.getLastCellNum(); //4 cols for comment

        try {
            // The n-th row of an issue block shows the n-th comment. This throws when the issue
            // has fewer comments than rows, because transitions made the block taller, or when
            // comments is null. The catch then blanks the comment columns. Example: 2 comments in
            // a 3-row block leave row 2 blank here. A failure halfway through the four cells only
            // pads the remainder.
            CommentModel comment = comments.get(partialRowCount);

			dateRenderService.renderExcel(comment.getDate(), row);
            userRenderService.renderExcel(comment.getAuthor(), row);
		    stringRenderService.renderExcel(comment.getSecurity(), row);
		    stringRenderService.renderExcel(comment.getBodyPlain(), row);
        } catch (Exception ex) {
			while (row.getLastCellNum() < commentsInitCell + Constants.EXPORT_EXCEL_COMMENTS_COLUMNS) {
                stringRenderService.renderExcel(emptyString, row);
            }
        }
    }


}
