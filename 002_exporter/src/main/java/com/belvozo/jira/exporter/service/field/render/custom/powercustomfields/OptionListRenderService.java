/*
 * Renders an option-list model by asking the injected PowerCustomFieldsService to turn its option
 * list, field and field config into display strings. Excel and PDF show those strings joined with
 * ", ", and CSV keeps one entry per string in the order the service returns them.
 */
package com.belvozo.jira.exporter.service.field.render.custom.powercustomfields;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.powercustomfields.OptionListModel;
import com.belvozo.jira.exporter.service.field.custom.powercustomfields.PowerCustomFieldsService;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionListRenderService implements RenderService<OptionListModel> {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private PowerCustomFieldsService powerCustomFieldsService;

    public OptionListRenderService(PowerCustomFieldsService powerCustomFieldsService) {
        this.powerCustomFieldsService = powerCustomFieldsService;
    }

    @Override
    public Cell renderExcel(OptionListModel model, Row row) {
        // Only streaming SXSSFRow rows are accepted; others throw ClassCastException.
        SXSSFRow rowUtil =  (SXSSFRow) row;
        Cell cell = RowUtils.createCell(rowUtil, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    private String getTextValue(OptionListModel model) {
        // An empty list from the service gives "". Unlike renderCsv, this path calls the service
        // even when the option list is null, so the output then depends on the service.
        return String.join(", ", getValue(model));
    }

    private List<String> getValue(OptionListModel model){
        return powerCustomFieldsService.getValue(model.getOptionList(),model.getField(),model.getFieldConfig());
    }

    @Override
    public List<String> renderCsv(OptionListModel model) {
        final List<String> list = new ArrayList<>();
        // A null option list skips the service call and gives an empty list.
        if (model.getOptionList() != null) {
            for(String value : getValue(model)){
                list.add(value);
            }

        }

        return list;
    }

    @Override
    public String renderPdf(OptionListModel model) {
        return getTextValue(model);
    }
}
