/*
 * Renders a list of workflow transitions into columns appended after whatever cells a row already
 * holds. renderHeaders writes a merged title cell and the subheaders, then renderData is called
 * once per output row with a row index. With approvals, each transition spans one row per
 * approver, or one row if it has none. Its transition and outcome cells go on its first row, and
 * one approver goes on each of its rows. Cells are appended in a fixed order, so header order and
 * data order must match, and failed cells are replaced by blanks to keep the width.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.servicedesk.api.approval.ApprovalDecisionType;
import com.atlassian.servicedesk.api.approval.Approver;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.NumberRenderService;
import com.belvozo.jira.exporter.service.field.render.StatusRenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.render.TimestampRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;

import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelTransitionEngineImpl implements ExcelTransitionEngine {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private I18nHelper i18nHelper;
    private UserRenderService userRenderService;
    private DateRenderService dateRenderService;
    private TimestampRenderService timestampRenderService;
    private StatusRenderService statusRenderService;
    private NumberRenderService numberRenderService;
    private StringRenderService stringRenderService;

    /**
     * Shared blank cell value used to pad rows and to replace any cell whose rendering fails.
     */
    private StringModel emptyString;

    public ExcelTransitionEngineImpl(
        I18nHelper i18nHelper,
        UserRenderService userRenderService,
        DateRenderService dateRenderService,
        TimestampRenderService timestampRenderService,
        StatusRenderService statusRenderService,
        NumberRenderService numberRenderService,
        StringRenderService stringRenderService
    ) {

        this.i18nHelper = i18nHelper;
        this.userRenderService = userRenderService;
        this.dateRenderService = dateRenderService;
        this.timestampRenderService = timestampRenderService;
        this.statusRenderService = statusRenderService;
        this.numberRenderService = numberRenderService;
        this.stringRenderService = stringRenderService;

        this.emptyString = new StringModel("");

    }

    @Override
    public void renderHeaders(Sheet sheet, Row titleRow, Row headersRow, Boolean hasTransitionsApprovals) {

        // Next free column of the header row; the merged title and all subheaders start here,
        // after any columns written earlier.
        int transitionsInitCell = headersRow.getLastCellNum();

        // Add the Transition header on the title row
        renderHeader(
                this.i18nHelper.getText("exporter.field.transition.header"),
                titleRow, transitionsInitCell,
                RowUtils.getWorkbook(titleRow).getHeaderTransitionsCellStyle()
        );

        // Merge title row
        sheet.addMergedRegion(new CellRangeAddress(
                titleRow.getRowNum(), titleRow.getRowNum(),  // Init Y, End Y
                transitionsInitCell, transitionsInitCell + Constants.EXPORT_EXCEL_TRANSITIONS_COLUMNS + (!hasTransitionsApprovals ? 0 : Constants.EXPORT_EXCEL_TRANSITIONS_APPROVALS_COLUMNS) - 1 // Init X, End X
        ));

        try {

            CellStyle cellStyle = RowUtils.getWorkbook(headersRow).getSubheaderTransitionsCellStyle();

            // Ten subheaders come first, in the same order as the cells renderTransition writes.
            // When the flag is set, four follow: outcome and outcome date, written by
            // renderApproval on a transition's first row, then approver and approver decision,
            // written by renderApprovalApprover. Reordering either side misaligns headers and
            // data.
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.user"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.date"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.initialstatus"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.initialstatusdate"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.initialstatustime.formatted"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.initialstatustime.unformatted"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.finalstatus"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.finalstatustime.formatted"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.finalstatustime.unformatted"), headersRow, cellStyle);
            renderHeader(this.i18nHelper.getText("exporter.field.transition.header.times"), headersRow, cellStyle);

            if (hasTransitionsApprovals) {
                renderHeader(this.i18nHelper.getText("exporter.field.transition.header.approval.outcome"), headersRow, cellStyle);
                renderHeader(this.i18nHelper.getText("exporter.field.transition.header.approval.outcome.date"), headersRow, cellStyle);
                renderHeader(this.i18nHelper.getText("exporter.field.transition.header.approval.approver"), headersRow, cellStyle);
                renderHeader(this.i18nHelper.getText("exporter.field.transition.header.approval.approver.decision"), headersRow, cellStyle);
            }

        } catch (Exception ex) {

            // On failure, blank header cells are appended until the base transition columns
            // counted from the start cell exist; approval columns are not padded here.
            while (headersRow.getLastCellNum() < transitionsInitCell + Constants.EXPORT_EXCEL_TRANSITIONS_COLUMNS) {
                this.stringRenderService.renderExcelHeader(this.emptyString, headersRow, RowUtils.getWorkbook(headersRow).getSubheaderTransitionsCellStyle());
            }

        }

    }

    /**
     * Writes the header at an explicit column index, used for the title cell so it sits above the
     * first subheader.
     */
    private void renderHeader(String header, Row row, int order, CellStyle cellStyle) {

        this.stringRenderService.renderExcelHeader(new StringModel(header), row, order, cellStyle);

    }

    /**
     * Appends the header after the row's last cell.
     */
    private void renderHeader(String header, Row row, CellStyle cellStyle) {

        this.stringRenderService.renderExcelHeader(new StringModel(header), row, cellStyle);

    }

    @Override
    public void renderData(List<TransitionModel> transitions, Row row, int order, Boolean hasTransitionsApprovals) {

        // Start column of this block, used to pad failed or non-first rows to full width counted
        // from here.
        int transitionsInitCell = row.getLastCellNum();

        try {

            // Without approvals each row index maps directly to one transition, so a missing
            // element at order throws and the catch writes a blank block.
            if (!hasTransitionsApprovals) {

                TransitionModel transition = transitions.get(order);
                renderTransition(transition, row);

            } else {

                // With approvals, rows are grouped per transition. Example: A with no approvers, B
                // with 3 and C with 2 take rows 0, 1 to 3, and 4 to 5. Order 3 resolves to B,
                // whose first row is 1, so the row is blank-padded and then gets B's approver at
                // index 3 − 1 = 2.
                TransitionModel transition = getTransition(transitions, order);
                int transitionOrder = getTransitionOrder(transitions, transition);

                // Only a transition's first row carries its transition and outcome cells; its
                // later rows are padded with blanks across those columns.
                if (isApprovalRow(order, transitionOrder)) {
                    renderTransition(transition, row);
                    renderApproval(transition, row);
                } else {
                    renderEmptyRow(row, transitionsInitCell, true);
                }

                // Every row in approval mode ends with an approver cell and a decision cell; when
                // no approver exists at that index, the call writes blanks instead.
                renderApprovalApprover(transition, row, order - transitionOrder);

            }

        } catch (Exception ex) {

            // Pads the row up to the full width counted from where this transition started, then
            // still writes the approver cells so approval rows keep their width.
            renderEmptyRow(row, transitionsInitCell, hasTransitionsApprovals);
            if (hasTransitionsApprovals) {
                // Recomputed because the values found in the try block are not in scope here.
                TransitionModel transition = getTransition(transitions, order);
                int transitionOrder = getTransitionOrder(transitions, transition);
                renderApprovalApprover(transition, row, order - transitionOrder);
            }

        }

    }

    private Boolean hasApprovers(int numApprovers) {

        return numApprovers > 0;

    }

    /**
     * Rows a transition occupies in approval mode: one per approver, or one when it has none, so
     * every transition keeps at least its own row.
     */
    private int getNumRows(TransitionModel transition) {

        final int MIN_NUM_ROWS = 1;

        int numApprovers = transition.getNumApprovers();

        return hasApprovers(numApprovers) ? numApprovers : MIN_NUM_ROWS;

    }

    /**
     * Keeps a running row total and returns the first transition whose range contains order;
     * returns null when order is at or beyond the total row count.
     */
    private TransitionModel getTransition(List<TransitionModel> transitions, int order) {

        int numRows = 0;
        for(TransitionModel transition : transitions) {

            numRows += this.getNumRows(transition);

            if (order < numRows) {
                return transition;
            }

        }

        return null;

    }

    /**
     * First row index of the given transition, found by summing the row counts of the transitions
     * before it and matching with equals; if the transition is not in the list, the total row
     * count is returned.
     */
    private int getTransitionOrder(List<TransitionModel> transitions, TransitionModel transition) {

        int order = 0;
        for(TransitionModel current : transitions) {

            if (current.equals(transition)) {
                return order;
            }

            order += this.getNumRows(current);

        }

        return order;

    }

    private Boolean isApprovalRow(int order, int transitionOrder) {

        return order == transitionOrder;

    }

    /**
     * Appends ten cells. The origin and target durations are each written twice, once formatted as
     * a timestamp and once as a raw number, matching the formatted and unformatted subheaders.
     */
    private void renderTransition(TransitionModel transitionModel, Row row) {

        this.userRenderService.renderExcel(transitionModel.getUser(), row);
        this.dateRenderService.renderExcel(transitionModel.getDate(), row);
        this.statusRenderService.renderExcel(transitionModel.getOriginStatus(), row);
        this.dateRenderService.renderExcel(transitionModel.getOriginDate(), row);
        this.timestampRenderService.renderExcel(transitionModel.getOriginDuration(), row);
        this.numberRenderService.renderExcel(transitionModel.getOriginDuration(), row);
        this.statusRenderService.renderExcel(transitionModel.getTargetStatus(), row);
        this.timestampRenderService.renderExcel(transitionModel.getTargetDuration(), row);
        this.numberRenderService.renderExcel(transitionModel.getTargetDuration(), row);
        this.numberRenderService.renderExcel(transitionModel.getTimes(), row);

    }

    /**
     * Fills until the row has grown by 10 cells, or 12 with the two approval outcome cells,
     * counted from the cell where the transition starts.
     */
    private void renderEmptyRow(Row row, int transitionsInitCell, Boolean hasTransitionsApprovals) {

        int numColumns = Constants.EXPORT_EXCEL_TRANSITIONS_COLUMNS+ (!hasTransitionsApprovals ? 0 : 2); // 2: approval outcome and outcome date
        while(row.getLastCellNum() < transitionsInitCell  + numColumns) {

            this.stringRenderService.renderExcel(this.emptyString, row);

        }

    }

    /**
     * Appends two cells, outcome then outcome date. Each is caught separately, so a failure in one
     * still leaves a cell and keeps the date in its own column.
     */
    private void renderApproval(TransitionModel transition, Row row) {

        try {

            final ApprovalDecisionType approvalDecisionResult = transition.getApprovalDecisionResult();

            // The localized label key is built from the lower-cased decision enum name; a missing
            // decision gives an empty cell.
            String approvalDecisionName = approvalDecisionResult == null ? "" : this.i18nHelper.getText("exporter.field.transition.approval." + approvalDecisionResult.name().toLowerCase());

            this.stringRenderService.renderExcel(new StringModel(approvalDecisionName), row);

        } catch(Exception ex) {

            this.stringRenderService.renderExcel(this.emptyString, row);

        }

        try {

            DateModel dateModel = new DateModel();
            // Date.from throws on a null instant, so a transition without a decision date falls
            // into the catch and gets a blank cell.
            dateModel.setDate(Date.from(transition.getApprovalDecisionDate()));

            this.dateRenderService.renderExcel(dateModel, row);

        } catch(Exception ex) {

            this.stringRenderService.renderExcel(this.emptyString, row);

        }

    }

    /**
     * Appends the approver user and that approver's decision for the given index within the
     * transition's approvers, one cell each.
     */
    private void renderApprovalApprover(TransitionModel transition, Row row, int order) {

        Approver approver = null;

        try {

            // If this lookup throws, approver stays null and the decision block below also falls
            // into its catch, so both cells are blank.
            approver = transition.getApprovalApprovers().get(order);

            UserModel userModel = new UserModel();
            userModel.setUser(approver.getApproverUser());

            this.userRenderService.renderExcel(userModel, row);

        } catch (Exception ex) {

            this.stringRenderService.renderExcel(this.emptyString, row);

        }

        try {

            // An empty Optional decision is treated like a null decision and renders an empty
            // label.
            final ApprovalDecisionType approverDecision = approver.getApproverDecision().isPresent() ? approver.getApproverDecision().get() : null;

            String approverDecisionName = approverDecision == null ? "" : this.i18nHelper.getText("exporter.field.transition.approval." + approverDecision.name().toLowerCase());

            this.stringRenderService.renderExcel(new StringModel(approverDecisionName), row);

        } catch (Exception ex) {

            this.stringRenderService.renderExcel(this.emptyString, row);

        }

    }

}
