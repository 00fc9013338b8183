/*
 * Renders a test environments field, a set of labels, as the label texts joined by commas. When
 * there are no labels it falls back to a localized empty text. Excel, CSV and PDF all get the same
 * string.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.engine.excel.wrapper.RowUtils;
import com.belvozo.jira.exporter.model.field.custom.xray.ListLabelModel;
import com.belvozo.jira.exporter.service.field.render.RenderService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFRow;

public class TestEnvironmentsRenderService implements RenderService<ListLabelModel> {

    private static final String EXPORTER_FIELD_XRAY_ENVIRONMENTS_EMPTY_I18N = "exporter.field.xray.environments.empty";

    private final I18nHelper i18nHelper;

    public TestEnvironmentsRenderService(I18nHelper i18nHelper) {
        this.i18nHelper = i18nHelper;
    }

    @Override
    public Cell renderExcel(ListLabelModel model, Row row) {
        // The row must be an SXSSFRow, as the cast requires.
        Cell cell = RowUtils.createCell((SXSSFRow) row, RowUtils.getWorkbook(row).getTextCellStyle());
        cell.setCellValue(getTextValue(model));
        return cell;
    }

    @Override
    public List<String> renderCsv(ListLabelModel model) {
        List<String> list = new ArrayList<>();
        list.add(getTextValue(model));
        return list;
    }

    @Override
    public String renderPdf(ListLabelModel model) {
        return getTextValue(model);
    }

    private String getTextValue(ListLabelModel model) {
        Set<Label> values = model.get();
        // A null set and an empty set both take this branch and show the localized text instead of
        // an empty cell.
        if (values == null || values.isEmpty()) {
            return i18nHelper.getText(EXPORTER_FIELD_XRAY_ENVIRONMENTS_EMPTY_I18N);
        }

        // The labels appear in the set's iteration order, so their order is stable only if the set
        // implementation keeps one.
        return values.stream().map(Label::getLabel).collect(Collectors.joining(", "));
    }
}
