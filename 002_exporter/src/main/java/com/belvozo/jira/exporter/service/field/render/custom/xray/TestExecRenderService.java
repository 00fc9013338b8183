/*
 * Renders a list of objects as their test keys, joined by commas, for Excel, CSV and PDF. Each key
 * is read by reflection through the element's getTestKey method.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ListObjectModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.springframework.util.ReflectionUtils;

public class TestExecRenderService implements RenderService<ListObjectModel> {

    @Override
    public Cell renderExcel(ListObjectModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ListObjectModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ListObjectModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ListObjectModel model) {
        List<Object> values = model.get();
        if (values == null) {
            // A null list yields null, but an empty list yields an empty string from the join.
            return null;
        }

        // An element whose key cannot be read adds an empty entry and the separators stay, so k1,
        // an unreadable element and k3 give "k1, , k3".
        return values.stream().map(element -> {
            try {
                // getDeclaredMethod finds getTestKey only when the element's own runtime class
                // declares it, not when the class inherits it.
                Method getTestKeyMethod = element.getClass().getDeclaredMethod("getTestKey");
                ReflectionUtils.makeAccessible(getTestKeyMethod);

                return (String) getTestKeyMethod.invoke(element);
            } catch (Exception ex) {
                return "";
            }
        }).collect(Collectors.joining(", "));
    }
}
