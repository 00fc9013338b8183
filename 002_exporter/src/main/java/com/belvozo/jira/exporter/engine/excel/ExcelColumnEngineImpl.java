/*
 * Writes the regular field columns of the export sheet and hands value lookup and cell rendering
 * to services that FieldServiceFactory picks per field. A header puts the field name in the title
 * row and a blank styled cell in the header row, then merges the two cells vertically. Data
 * rendering fills every field column of a row. Real values appear only on an issue's first row and
 * blanks on the rest, so later blocks keep their column positions.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.service.field.FieldServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.StringRenderService;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelColumnEngineImpl implements ExcelColumnEngine {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private FieldServiceFactory fieldServiceFactory;
    private StringRenderService stringRenderService;
    /**
     * One shared blank model, reused for every empty cell in headers and data.
     */
    private StringModel emptyString;

    public ExcelColumnEngineImpl(FieldServiceFactory fieldServiceFactory, StringRenderService stringRenderService) {
        this.fieldServiceFactory = fieldServiceFactory;
        this.stringRenderService = stringRenderService;
        emptyString = new StringModel("");
    }

    @Override
    public void renderHeaders(Sheet sheet, List<Field> columns, Row titleRow, Row headerRow, int rowOrder, int colOrder) {
        Field column = columns.get(colOrder);

        stringRenderService.renderExcelHeader(new StringModel(column.getName()), titleRow, RowUtils.getWorkbook(titleRow).getHeaderCellStyle());

        stringRenderService.renderExcelHeader(emptyString, headerRow, RowUtils.getWorkbook(headerRow).getSubheaderCellStyle());

        // The merge uses colOrder as the column index, which holds only if header cells are
        // appended in column order to rows that started empty.
        sheet.addMergedRegionUnsafe(new CellRangeAddress(rowOrder, rowOrder + 1, colOrder, colOrder));
    }

    @Override
    public void renderData(Issue issue, List<Field> columns, Row row, int order) {
        for (int columnIt = 0; columnIt < columns.size(); columnIt++) {
            Field field = columns.get(columnIt);

            try {
                // Only the first row of an issue's block gets real values; the following rows are
                // blanked and later covered by the vertical merge in ExcelEngineImpl.mergeColumns.
                if (order == 0){
                    ValueService valueServiceInstance = fieldServiceFactory.getValueService(field);
                    RenderService renderServiceInstance = fieldServiceFactory.getRenderService(field);

                    FieldModel fieldModel = valueServiceInstance.getValue(issue, field);

                    if (fieldModel != null) {
                        renderServiceInstance.renderExcel(fieldModel, row);
                    } else {
                        // A null model still produces a cell, so the row keeps one cell per field
                        // column.
                        stringRenderService.renderExcel(emptyString, row);
                    }
                } else {
                    stringRenderService.renderExcel(emptyString, row);
                }

            } catch (Exception ex) {
                //Ignore non handled fields.
                log.debug("Field " + field.getName() + " cannot be exported on Excel for issue: " + issue.getKey() + ". Reason: " + ex.getMessage());
                // Any failure in a field's services becomes a blank cell, so the special, comment
                // and transition columns after it are not shifted left.
                stringRenderService.renderExcel(emptyString, row);
            }
        }
    }

    @Override
    public void addHeader(Sheet sheet, String title, Row titleRow, Row headerRow, int rowOrder) {
        try{
            // Read before rendering: the header row's current length is the index the new cell
            // will take, and the merge below uses it.
            int colOrder = headerRow.getLastCellNum();

            stringRenderService.renderExcelHeader(new StringModel(title), titleRow, RowUtils.getWorkbook(titleRow).getHeaderCellStyle());

            stringRenderService.renderExcelHeader(emptyString, headerRow, RowUtils.getWorkbook(headerRow).getSubheaderCellStyle());

            sheet.addMergedRegionUnsafe(new CellRangeAddress(rowOrder, rowOrder + 1, colOrder, colOrder));

        }catch (Exception e){
            log.debug(e.getMessage());
        }
    }

}
