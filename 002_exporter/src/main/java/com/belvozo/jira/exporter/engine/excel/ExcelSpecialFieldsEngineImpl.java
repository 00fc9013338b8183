/*
 * Writes one spreadsheet cell per call for a named special field of an issue. The factory supplies
 * a value service and a render service matched to the field name. The value is fetched and
 * appended to the row only when order is 0, while other rows and failures get a blank cell so
 * later columns stay aligned.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.service.field.FieldServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.apache.poi.ss.usermodel.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelSpecialFieldsEngineImpl implements ExcelSpecialFieldsEngine {

    private Logger log = LoggerFactory.getLogger(this.getClass());
    private FieldServiceFactory fieldServiceFactory;
    private StringRenderService stringRenderService;
    private StringModel emptyString;

    public ExcelSpecialFieldsEngineImpl(
            FieldServiceFactory fieldServiceFactory,
            StringRenderService stringRenderService
    ) {
        this.fieldServiceFactory = fieldServiceFactory;
        this.stringRenderService = stringRenderService;

        this.emptyString = new StringModel("");

    }

    @Override
    public void renderData(Issue issue, String specialField, Row row, int order) {

        // Cell count before writing, used in the catch to tell whether the render service already
        // appended a cell.
        short cellsBefore = row.getLastCellNum();

        try {

            if (order == 0) {

                ValueService valueServiceInstance = this.fieldServiceFactory.getValueService(specialField);
                RenderService renderServiceInstance = this.fieldServiceFactory.getRenderService(specialField);

                FieldModel fieldModel = valueServiceInstance.getValue(issue, null);

                row.getLastCellNum();

                renderServiceInstance.renderExcel(fieldModel, row);

            } else {


                this.stringRenderService.renderExcel(this.emptyString, row);

            }

        } catch(Exception ex) {

            log.debug("Field " + specialField + " cannot be exported on Excel for issue: " + issue.getKey() + ". Reason: " + ex.getMessage());

            // A blank is added only if nothing was written, so a failure after the render service
            // appended its cell does not add a second cell and shift later columns.
            if (row.getLastCellNum() == cellsBefore) {
                this.stringRenderService.renderExcel(this.emptyString, row);
            }

        }

    }

}
