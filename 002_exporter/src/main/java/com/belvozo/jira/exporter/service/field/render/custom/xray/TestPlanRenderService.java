/*
 * Renders a test plan field, a list of strings, as those strings joined by commas. A null or empty
 * list shows a localized empty text instead. Excel, CSV and PDF all get the same string.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ListTextModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TestPlanRenderService implements RenderService<ListTextModel> {

    private static final String EXPORTER_FIELD_XRAY_PLAN_EMPTY_I18N = "exporter.field.xray.plan.empty";

    private final I18nHelper i18nHelper;

    public TestPlanRenderService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public Cell renderExcel(ListTextModel model, Row row) {
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ListTextModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ListTextModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ListTextModel model) {
        List<String> values = model.get();
        if (values == null || values.isEmpty()) {
            // Unlike TextListRenderService, this renderer shows the localized text for an empty
            // list rather than an empty string.
            return i18nHelper.getText(EXPORTER_FIELD_XRAY_PLAN_EMPTY_I18N);
        }

        // Entries are joined in list order, so ["a", "b"] becomes "a, b".
        return String.join(", ", values);
    }
}
