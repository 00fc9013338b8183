/*
 * Builds the export workbook: one streamed sheet with two header rows, a block of rows per issue,
 * and footer rows merged across the full width. generate resets per-export counters held in
 * fields, then runs headers, data and footer in that order, with rowCount marking the next free
 * row throughout; one instance therefore serves one export at a time. The field, special-field,
 * comment and transition engines each append cells to the same row, so header and data rendering
 * call them in the same order. An issue's block is as tall as its comments or transition rows, and
 * columns shown once per issue are merged over it.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.engine.excel.wrapper.Workbook;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.comment.CommentManager;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.manager.transition.TransitionManager;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelEngineImpl extends XSSFSheet implements ExcelEngine {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Rows rendered since the last flush; once an issue brings the count to this value or more,
	 * sheet rows are flushed out of memory.
	 */
	private static final int FLUSH_ROWS_THRESHOLD = 500;

	private CommentManager commentManager;
	private TransitionManager transitionManager;

	private ExcelColumnEngine excelColumnEngine;
	private ExcelCommentEngine excelCommentEngine;
	private ExcelTransitionEngine excelTransitionEngine;
    private ExcelSpecialFieldsEngine excelSpecialFieldsEngine;

	/**
	 * Names of extra columns rendered right after the field columns; they are used both to build
	 * i18n header keys and as the name passed to the special-fields engine.
	 */
	private List<String> specialFields;

	private I18nHelper i18nHelper;

	private PluginLicenseService pluginLicenseService;

	private Random randomGenerator = new Random();

	private ExportStatusManager exportStatusManager;
	/**
	 * Progress record looked up through the search's status key; each rendered issue adds one
	 * iteration to it.
	 */
	private ExportStatus exportStatus;

	private QueryService queryService;

	/**
	 * Index of the next sheet row to create; header, data and footer code all advance it.
	 */
	private int rowCount;
	private int unflushedRows;
	private int headerRows;
	private int footerRows;
	/**
	 * Full sheet width, used to merge footer rows across every column.
	 */
	private int totalColumns;

	private boolean hasComments;
	private boolean hasTransitions;
	private boolean hasTransitionsApprovals;
	private boolean isDemo;

    public ExcelEngineImpl(
            CommentManager commentManager, TransitionManager transitionManager,
            ExcelColumnEngine excelColumnEngine, ExcelCommentEngine excelCommentEngine, ExcelTransitionEngine excelTransitionEngine,
            I18nHelper i18nHelper, PluginLicenseService pluginLicenseService, ExcelSpecialFieldsEngine excelSpecialFieldsEngine,
			ExportStatusManager exportStatusManager, QueryService queryService
	) {
		this.commentManager = commentManager;
		this.transitionManager = transitionManager;

		this.excelColumnEngine = excelColumnEngine;
		this.excelCommentEngine = excelCommentEngine;
		this.excelTransitionEngine = excelTransitionEngine;
        this.excelSpecialFieldsEngine = excelSpecialFieldsEngine;

        this.i18nHelper = i18nHelper;
		this.pluginLicenseService = pluginLicenseService;

		this.exportStatusManager = exportStatusManager;

		this.queryService = queryService;
    }

	public Workbook generate(IssueSearcherManager issueSearcherManager, List<Field> columns,
			boolean hasComments, boolean hasTransitions, boolean hasTransitionsApprovals, boolean hasAttachments) throws Exception {

		Workbook wb = new Workbook(-1);
		try {
			setGlobals(columns, hasComments, hasTransitions, hasTransitionsApprovals);

			SXSSFSheet sheet = wb.createSheet("Exporter");
			sheet.setDefaultColumnWidth(50);

			String exportStatusKey = issueSearcherManager.getExportData().getExportStatusKey();
			if (exportStatusKey != null ) {
				exportStatus = exportStatusManager.get(exportStatusKey);

				// The attachments flag only adds a lap to the progress record; the workbook
				// content here does not depend on it.
				if (hasAttachments) { exportStatus.addLap(); }
			}

			// Order matters: headers leave rowCount at 2, data starts there, and the footer
			// follows the last issue block.
			generateHeaders(columns, sheet);

			generateData(issueSearcherManager, columns, wb, sheet);

			generateFooter(sheet, issueSearcherManager.getExportData().getJql());

			return wb;

		} catch (Exception ex) {
			log.error("Excel engine error: " + ex.getMessage());
			log.debug("Details: ", ex);
			// Rethrown after logging, so the caller sees the failure and never gets a partly built
			// workbook.
			throw ex;
		}
	}

	private void setGlobals(List<Field> columns, boolean hasComments, boolean hasTransitions, boolean hasTransitionsApprovals) {
		this.hasComments = hasComments;
		this.hasTransitions = hasTransitions;
		this.hasTransitionsApprovals = hasTransitionsApprovals;

		// Reset on each call because the counters live in fields between exports.
		rowCount = 0;
		unflushedRows = 0;
		headerRows = 0;
		footerRows = 0;

        specialFields = new ArrayList<>();
        specialFields.add("ParentSystemField");

		// An evaluation license adds a random demo cell per issue and a trial line to the footer.
		isDemo = pluginLicenseService.isEvaluation();

		setColumnsGlobalData(columns);
	}

	private void setColumnsGlobalData(List<Field> columns) {
		int totalColumns = columns.size();

		// Example: 5 field columns with only comments on give 5 + 1 special field +
		// EXPORT_EXCEL_COMMENTS_COLUMNS.
		totalColumns += specialFields.size();
		totalColumns += hasComments ? Constants.EXPORT_EXCEL_COMMENTS_COLUMNS : 0;
		totalColumns += hasTransitions ? Constants.EXPORT_EXCEL_TRANSITIONS_COLUMNS : 0;
		totalColumns += hasTransitionsApprovals ? Constants.EXPORT_EXCEL_TRANSITIONS_APPROVALS_COLUMNS : 0;

		this.totalColumns = totalColumns;
	}

	private void generateHeaders(List<Field> columns, Sheet sheet) {
		Row titleRow = sheet.createRow(rowCount);
		Row headersRow = sheet.createRow(rowCount + 1);

		for (int columnPos=0; columnPos < columns.size(); columnPos++) {
			// Each field title is merged over rows rowCount and rowCount + 1 at its own column
			// index.
			excelColumnEngine.renderHeaders(sheet, columns, titleRow, headersRow, rowCount, columnPos);
		}

		// Special-field headers must come right after the field columns and before comments and
		// transitions, matching the cell order in renderData.
		renderSpecialFieldsHeaders(sheet, titleRow, headersRow);

		if (hasComments){ excelCommentEngine.renderHeaders(sheet, titleRow, headersRow); }
		if (hasTransitions){ excelTransitionEngine.renderHeaders(sheet, titleRow, headersRow, hasTransitionsApprovals); }

		headerRows = 2;
		// Data rows start below the two header rows.
		rowCount += 2;
	}

	private void renderSpecialFieldsHeaders(Sheet sheet, Row titleRow, Row headersRow) {
		for(String specialField : specialFields) {
			// The header text comes from the key exporter.field.<name>.header, e.g.
			// exporter.field.ParentSystemField.header; rowCount still points at the title row
			// here.
			excelColumnEngine.addHeader(sheet, i18nHelper.getText("exporter.field." + specialField + ".header"),
					titleRow, headersRow, rowCount);
		}
	}

	private void generateFooterRow(Sheet sheet, String label, String value) {
		Row rowFooter = sheet.createRow(rowCount);

		Cell cell = rowFooter.createCell(0);
		cell.setCellType(CellType.STRING);
		// The i18n text is formatted with value as its parameter.
		cell.setCellValue(i18nHelper.getText(label, value));
		cell.setCellStyle(RowUtils.getWorkbook(rowFooter).getFooterCellStyle());

		// totalColumns must already be set, which setGlobals does before any rendering.
		sheet.addMergedRegionUnsafe(new CellRangeAddress(rowCount, rowCount, 0, totalColumns - 1));

		rowCount++;
		footerRows++;
	}

	private void generateFooter(Sheet sheet, String jql) {
		generateFooterRow(sheet, "exporter.field.footer.header", new SimpleDateFormat(Constants.JIRA_DATE_FORMAT).format(new Date()));
		generateFooterRow(sheet, "exporter.field.footer.JQL", queryService.clean(jql));
		if (isDemo) { generateFooterRow(sheet, "exporter.field.footer.trial.header", ""); }
	}

	private void generateData(IssueSearcherManager issueSearcherManager,
							  List<Field> columns, Workbook wb, SXSSFSheet sheet) throws Exception {
		Row row = null;

        com.belvozo.jira.exporter.engine.excel.wrapper.Sheet sheetWrapper = getSheetWrapper(wb, sheet);

        issueManagerLoop: {
			while (true) {
				// The labeled block is left only when the searcher has no further batch; each
				// nextIssues call yields one batch of issues.
				if (!issueSearcherManager.hasNext()) break issueManagerLoop;

				for (Issue issue : issueSearcherManager.nextIssues()) {
					List<CommentModel> comments = getComments(issue);
					List<TransitionModel> transitions = getTransitions(issue);

					int rowHeight = getIssueRowHeight(comments, transitions);

					for (int rowMergedPosition = 0; rowMergedPosition < rowHeight; rowMergedPosition++) {
						// An issue's rows start at rowCount; rowCount advances only after merging,
						// because the merge methods read it as the block's first row.
						row = sheet.createRow(rowCount + rowMergedPosition);

						renderData(row, columns, issue, comments, transitions, rowMergedPosition, hasTransitionsApprovals);

						unflushedRows++;
					}

					// row is now the last row of the block, so the demo cell goes there.
					if (isDemo) { renderTrialCell(row); }

					// The field and special-field count is also the index where the comment
					// columns begin.
					mergeColumns(sheetWrapper, columns.size() + specialFields.size(), rowHeight);
					if (hasTransitionsApprovals) { mergeTransitionColumns(sheetWrapper, columns.size() + specialFields.size(), rowHeight, transitions); }

					// Checked once per issue, so a flush never splits a block; the count can pass
					// the threshold by up to the block's height.
					if (unflushedRows >= FLUSH_ROWS_THRESHOLD) {
						flushRows(sheet);
					}
					// Example: an issue with 3 comments at rowCount 10 fills rows 10-12 and moves
					// rowCount to 13.
					rowCount += rowHeight;

					if (exportStatus != null) { exportStatusManager.addIteration(exportStatus); }
                }
			}
		}
	}

	private void flushRows(SXSSFSheet sheet) throws IOException {
		sheet.flushRows();
		this.unflushedRows = 0;
	}

	private void renderData(Row row, List<Field> columns, Issue issue,
							List<CommentModel> comments, List<TransitionModel> transitions, int partialRowCount, Boolean hasTransitionsApprovals) {
		// Cells are appended left to right in this order, the same order generateHeaders uses for
		// titles.
		excelColumnEngine.renderData(issue, columns, row, partialRowCount);
        renderSpecialFieldsData(issue, row, partialRowCount);

        if (hasComments){ excelCommentEngine.renderData(comments, row, partialRowCount); }
		if (hasTransitions){ excelTransitionEngine.renderData(transitions, row, partialRowCount, hasTransitionsApprovals); }
	}

    private void renderSpecialFieldsData(Issue issue, Row row, int partialRowCount) {
        for(String specialField : specialFields) {
            excelSpecialFieldsEngine.renderData(issue, specialField, row, partialRowCount);
        }
    }

	private Boolean hasApprovers(int numApprovers) {
		return numApprovers > 0;
	}

	private int getTransitionsRowHeight(List<TransitionModel> transitions) {
		/*
		 *  Without the approvers section each transition takes one row.
		 *  With it, a transition takes one row per approver, or the
		 *  minimum row height (1) when it has no approvers.
		 */

		if (!hasTransitionsApprovals) {
			return transitions.size();
		}

		final int MIN_ROW_HEIGHT = 1;
		int height = 0;
		int numApprovers;
		for (TransitionModel transition: transitions) {
			numApprovers = transition.getNumApprovers();
			// Example: transitions with 3, 0 and 1 approvers give 3 + 1 + 1 = 5 rows.
			height += hasApprovers(numApprovers) ? numApprovers : MIN_ROW_HEIGHT;
		}

		return height;
	}

	/**
	 * We must know how many rows are needed.
	 */
	private int getIssueRowHeight(List comments, List transitions) {
		// Example: 2 comments and transitions needing 5 rows give 5. With both sections off the
		// lists are null and the height is 1.
		return Math.max(
			Math.max(
				comments == null ? 0 : comments.size(),
				transitions == null ? 0: getTransitionsRowHeight(transitions)
			),
			1
		);
	}

	private List<CommentModel> getComments(Issue issue) {
		// Null when comments are off; getIssueRowHeight counts that as zero.
		return hasComments ? commentManager.get(issue) : null;
	}

	private List<TransitionModel> getTransitions(Issue issue) {
		return hasTransitions ? transitionManager.get(issue, hasTransitionsApprovals) : null;
	}

	private void mergeColumns(com.belvozo.jira.exporter.engine.excel.wrapper.Sheet sheet, int columnsSize, int rowHeight) {
		// When comments or transitions span several rows, the field columns of the issue are merged across them.
		try {
			// The second condition reduces to rowHeight > 1: a one-row block needs no merge.
			if ((hasComments || hasTransitions) && rowCount < rowCount + rowHeight - 1) {
				for (int columnPos=0; columnPos < columnsSize; columnPos++ ) {
					sheet.addMergedRegionUnsafe(
						new CellRangeAddress(rowCount, rowCount + rowHeight - 1, columnPos, columnPos)
					);
				}
			}
		} catch (Exception ex) {
			// Merge failures are only logged, so the export still completes with unmerged cells.
			log.error("Excel rows could not be merged because: " + ex.getMessage());
		}
	}

	private void mergeTransitionColumns(com.belvozo.jira.exporter.engine.excel.wrapper.Sheet sheet, int columnsSize, int rowHeight, List<TransitionModel> transitions) {
		try {
			int rowStartPos = rowCount;
			// The first transition column comes after the field, special-field and comment
			// columns.
			int columnStartPos = columnsSize + (hasComments ? Constants.EXPORT_EXCEL_COMMENTS_COLUMNS : 0);
			int columnEndPos = columnStartPos + Constants.EXPORT_EXCEL_TRANSITIONS_COLUMNS + 2;

			for (TransitionModel transition: transitions) {

				int numApprovers = transition.getNumApprovers();
				// Only a transition spread over several approver rows needs merging; one with 0 or
				// 1 approver takes one row, as in getTransitionsRowHeight. Example: at rowCount 10
				// with approvers 3, 0, 2, the first merges rows 10-12, the second sits on row 13
				// and the third merges rows 14-15.
				if (numApprovers > 1) {
					for (int columnPos=columnStartPos; columnPos < columnEndPos; columnPos++ ) {
						sheet.addMergedRegionUnsafe(new CellRangeAddress(rowStartPos, rowStartPos + numApprovers - 1, columnPos, columnPos));
					}

					rowStartPos += numApprovers;

				} else {
					rowStartPos += 1;
				}
			}
		} catch (Exception e) {
			log.error("Excel transition rows could not be merged: " + e.getMessage() );
		}
	}

    private com.belvozo.jira.exporter.engine.excel.wrapper.Sheet getSheetWrapper(Workbook wb, Sheet sheet) throws NoSuchFieldException, IllegalAccessException, IOException {
        // Reads SXSSFSheet's private _sh field to reach the XSSFSheet behind the streaming sheet,
        // which the wrapper uses for merges. If the POI class has no such field, this throws
        // NoSuchFieldException and generate fails.
        java.lang.reflect.Field _sh = SXSSFSheet.class.getDeclaredField("_sh");
        _sh.setAccessible(true);
        XSSFSheet xssfsheet = (XSSFSheet) _sh.get(sheet);

        return new com.belvozo.jira.exporter.engine.excel.wrapper.Sheet(wb, xssfsheet);
    }

	private void renderTrialCell(Row row) {
		try {
			// Picks a random index from 0 to the row's length minus one and overwrites that cell
			// with the demo text. A missing cell there makes this throw, and only warnings are
			// logged.
			Cell cell = row.getCell(randomGenerator.nextInt(row.getLastCellNum()));
			cell.setCellValue(i18nHelper.getText("exporter.export.value.demo"));
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(RowUtils.getWorkbook(row).getEvaluationCellStyle());
		} catch (Exception ex) {
			log.warn("Problems on renderTrialCells for Excel format");
			log.warn(ex.getMessage());
		}
	}

}
