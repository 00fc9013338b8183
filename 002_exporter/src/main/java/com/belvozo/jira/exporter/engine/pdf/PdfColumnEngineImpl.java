/*
 * Produces the header row and the per-issue data rows of a PDF table from a shared field list. For
 * each field, getData asks the factory for that field's value and render services, reads the
 * field's model from the issue and renders it to a PDF string. A null model or any exception
 * yields an empty string, so every data row has exactly one entry per field and stays aligned with
 * getColumns.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.service.field.FieldServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation for {@link PdfColumnEngine}
 *
 */
public class PdfColumnEngineImpl implements PdfColumnEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    private I18nHelper i18nHelper;

    private FieldServiceFactory fieldServiceFactory;

    public PdfColumnEngineImpl( //
                                final I18nHelper i18nHelper, //
                                final FieldServiceFactory fieldServiceFactory) {

        this.i18nHelper = i18nHelper;
        this.fieldServiceFactory = fieldServiceFactory;

    }

    /**
     * Returns a list with every column name.
     */
    @Override
    public List<String> getColumns(List<Field> fields) {
        List<String> columns = new ArrayList<>();
        for (Field field : fields) {
            // Headings are the fields' own names, in the order given.
            columns.add(field.getName());
        }
        return columns;
    }

    /**
     * Returns a list filled with data that matches the column for a given issue.
     *
     * If field is not available, an empty string is returned instead.
     */
    @Override
    public List<String> getData(final Issue issue, final List<Field> fields) {
        List<String> issueData = new ArrayList<>();
        for (Field field : fields) {
            try {
                ValueService valueServiceInstance = fieldServiceFactory.getValueService(field);
                RenderService renderServiceInstance = fieldServiceFactory.getRenderService(field);
                FieldModel fieldModel = valueServiceInstance.getValue(issue, field);
                // A field with no value on this issue renders as an empty cell.
                if (fieldModel != null) {
                    issueData.add(renderServiceInstance.renderPdf(fieldModel));
                }
                else {
                    issueData.add("");
                }
            }
            catch (Exception ex) {
                // The failure is logged only at debug level and replaced by an empty cell; for
                // fields A, B and C where B throws, the row is [a, "", c].
                log.debug("Field " + field.getName() + " cannot be exported on PDF for issue: " + issue.getKey() + ". Reason: " + ex.getMessage());
                issueData.add("");
            }
        }

        return issueData;
    }

}
