/*
 * Renders any object value as the result of its own toString method, called by reflection, for
 * Excel, CSV and PDF.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ObjectModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.springframework.util.ReflectionUtils;

public class ToStringRenderService implements RenderService<ObjectModel> {

    @Override
    public Cell renderExcel(ObjectModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ObjectModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ObjectModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ObjectModel model) {
        Object value = model.get();
        if (value == null) {
            // A null value yields null; only a failure to find or call the method yields an empty
            // string.
            return null;
        }

        try {
            // getDeclaredMethod finds toString only when the value's runtime class declares it
            // itself. A class that inherits toString, even from Object, therefore gets an empty
            // string instead.
            Method toStringMethod = value.getClass().getDeclaredMethod("toString");
            ReflectionUtils.makeAccessible(toStringMethod);
            // The cast to String matches toString's declared return type.
            return (String) toStringMethod.invoke(value);
        } catch (Exception ex) {
            return "";
        }
    }
}
