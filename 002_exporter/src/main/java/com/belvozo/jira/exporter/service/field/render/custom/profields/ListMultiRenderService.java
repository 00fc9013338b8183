/*
 * Renders a multi-value list model as the text of each item. Excel and PDF join the texts into one
 * string with ", ", and CSV returns one entry per item in the model's order.
 */
package com.belvozo.jira.exporter.service.field.render.custom.profields;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.profields.ListMultiModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.profields.api.field.item.list.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class ListMultiRenderService implements RenderService<ListMultiModel> {
    @Override
    public Cell renderExcel(ListMultiModel model, Row row) {
        // Only streaming SXSSFRow rows are accepted; others throw ClassCastException.
        SXSSFRow rowUtil =  (SXSSFRow) row;
        Cell cell = RowUtils.createCell(rowUtil, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));

        return cell;
    }

    @Override
    public List<String> renderCsv(ListMultiModel model) {
        final List<String> list = new ArrayList<>();
        // A null item list and an empty one both give an empty list, so CSV holds no entry for a
        // field without items.
        if (model.getListItems() != null) {
            for(ListItem listItem : model.getListItems()){
                list.add(listItem.getText());
            }
        }

        return list;
    }

    @Override
    public String renderPdf(ListMultiModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ListMultiModel model) {
        List<String> valueList = new ArrayList<>();
        if(model.getListItems() != null){
            for(ListItem listItem : model.getListItems()){
                valueList.add(listItem.getText());
            }
        }
        // Two items with texts "A" and "B" give "A, B"; no items give "".
        return String.join(", ", valueList);
    }
}
