/*
 * Renders a dataset field as a count of iterations followed by a localized label, giving the same
 * text for Excel, CSV and PDF. The model's value is reached only through reflection: first
 * getDatasetRestBean, then getParams, then each param's getValues. The iteration count is the
 * product of the sizes of the value lists.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.util.I18nHelper;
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

public class DatasetRenderService implements RenderService<ObjectModel> {

    private static final String EXPORTER_FIELD_XRAY_DATASET_ITERATIONS_I18N = "exporter.field.xray.dataset.iterations";

    private final I18nHelper i18nHelper;

    public DatasetRenderService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public Cell renderExcel(ObjectModel model, Row row) {
        // The row must be an SXSSFRow or the cast throws; the cell takes the workbook's text
        // style.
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
            return null;
        }

        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, so a
            // method inherited from a superclass is not found and the catch returns an empty
            // string.
            Method datasetRestBeanMethod = value.getClass().getDeclaredMethod("getDatasetRestBean");
            ReflectionUtils.makeAccessible(datasetRestBeanMethod);
            Object datasetRestBeanValue = datasetRestBeanMethod.invoke(value);

            Method getParamsMethod = datasetRestBeanValue.getClass().getDeclaredMethod("getParams");
            ReflectionUtils.makeAccessible(getParamsMethod);

            List<Object> getParamsValue = (ArrayList<Object>) getParamsMethod.invoke(datasetRestBeanValue);

            // With no params the result is an empty string rather than one iteration.
            if (getParamsValue.isEmpty()) {
                return "";
            }

            // Multiplies the sizes starting from 1, so params with 3 and 4 values give 12. A param
            // whose getValues fails counts as 0, which makes the whole product 0.
            int iterations = getParamsValue.stream().mapToInt(param -> {
                try {
                    Method getValuesMethod = param.getClass().getDeclaredMethod("getValues");
                    ReflectionUtils.makeAccessible(getValuesMethod);
                    List<Object> getValuesValue = (ArrayList<Object>) getValuesMethod.invoke(param);

                    return getValuesValue.size();
                } catch (Exception e) {
                    return 0;
                }
            }).reduce(1, (product, size) -> product * size);

            return String.format("%s %s", String.valueOf(iterations), i18nHelper.getText(EXPORTER_FIELD_XRAY_DATASET_ITERATIONS_I18N));

        } catch (Exception ex) {
            return "";
        }
    }
}
