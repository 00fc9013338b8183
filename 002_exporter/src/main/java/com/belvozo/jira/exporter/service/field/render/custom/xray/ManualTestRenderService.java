/*
 * Renders a manual test field as the text of its steps joined by commas, the same for Excel, CSV
 * and PDF. The steps are read by reflection through the value's getSteps method. Each step
 * contributes the toString of whatever its getFields method returns.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ObjectModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.springframework.util.ReflectionUtils;

public class ManualTestRenderService implements RenderService<ObjectModel> {

    private static final String EXPORTER_FIELD_XRAY_MANUAL_EMPTY_I18N = "exporter.field.xray.manual.empty";

    private final I18nHelper i18nHelper;

    public ManualTestRenderService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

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
        // A missing value yields null, while a value whose steps cannot be read yields the
        // localized empty text.
        if (value == null) {
            return null;
        }

        try {
            Method getStepsMethod = value.getClass().getDeclaredMethod("getSteps");
            ReflectionUtils.makeAccessible(getStepsMethod);
            List<Object> getStepsValue = (ArrayList<Object>) getStepsMethod.invoke(value);

            // A step that fails on its own is replaced by the localized empty text in its slot, so
            // the other steps still show. An empty step list gives an empty string.
            return getStepsValue.stream().map(step -> {
                try {
                    Method getFieldsMethod = step.getClass().getDeclaredMethod("getFields");
                    ReflectionUtils.makeAccessible(getFieldsMethod);
                    Object getFieldsValue = getFieldsMethod.invoke(step);

                    return getFieldsValue.toString();
                } catch (Exception e) {
                    return i18nHelper.getText(EXPORTER_FIELD_XRAY_MANUAL_EMPTY_I18N);
                }
            }).collect(Collectors.joining(", "));

        } catch (Exception ex) {
            // Covers a getSteps method that is not found and a null step list. getDeclaredMethod
            // finds getSteps only when the runtime class declares it itself.
            return i18nHelper.getText(EXPORTER_FIELD_XRAY_MANUAL_EMPTY_I18N);
        }
    }
}
