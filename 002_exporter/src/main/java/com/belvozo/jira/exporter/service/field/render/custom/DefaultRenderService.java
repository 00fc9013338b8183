/*
 * Fallback renderer for custom field values of any type. A List value contributes one string per
 * item and any other value a single string, both via toString. Excel and PDF join these strings
 * with ", ", while CSV keeps them as separate entries.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.DefaultModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class DefaultRenderService implements RenderService<DefaultModel> {

    @Override
    public Cell renderExcel(DefaultModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(DefaultModel model) {
        List<String> csvValueList = new ArrayList<>();
        // A null value gives an empty CSV list. The check is needed because fillValueList assumes
        // a non-null value.
        if(model.getValue() != null){
            fillValueList(model, csvValueList);
        }
        return csvValueList;
    }

    @Override
    public String renderPdf(DefaultModel valueModel) {
        return getTextValue(valueModel);
    }

    /**
     * Builds the same pieces as renderCsv, then joins them. A null value yields "".
     */
    private String getTextValue(DefaultModel model){
        List<String> valueList = new ArrayList<>();
        if (model.getValue() != null) {
            fillValueList(model, valueList);
        }
        return String.join(", ", valueList);
    }

    /**
     * Precondition: the model value is non-null, which both callers check. A List ["a", 5] adds
     * "a" and "5", while a plain value 7 adds "7".
     */
    private void fillValueList(DefaultModel model, List<String> valueList){
        if(model.getValue() instanceof List){
            List<Object> list = (List<Object>)model.getValue();
            for(Object item : list){
                valueList.add(item.toString());
            }
        }else{
            valueList.add(model.getValue().toString());
        }
    }
}
