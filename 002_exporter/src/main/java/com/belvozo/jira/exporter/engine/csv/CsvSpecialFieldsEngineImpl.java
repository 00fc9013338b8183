/*
 * Renders a special field, identified only by its name, as CSV cells using value and render
 * services that FieldServiceFactory looks up by that name.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.service.field.FieldServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvSpecialFieldsEngineImpl implements CsvSpecialFieldsEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    private FieldServiceFactory fieldServiceFactory;

    public CsvSpecialFieldsEngineImpl(FieldServiceFactory fieldServiceFactory) {
        this.fieldServiceFactory = fieldServiceFactory;
    }

    @Override
    public List<String> getData(Issue issue, String specialField) {
        ValueService valueServiceInstance = fieldServiceFactory.getValueService(specialField);
        RenderService renderServiceInstance = fieldServiceFactory.getRenderService(specialField);

        try {
            // Special fields have no Field object, so null is passed as the field and the chosen
            // value service works from the issue alone.
            FieldModel fieldModel = valueServiceInstance.getValue(issue, null);
            return renderServiceInstance.renderCsv(fieldModel);
        } catch (Exception ex) {
            log.debug("Field " + specialField + " cannot be exported on CSV for issue: " + issue.getKey() + ". Reason: " + ex.getMessage());
        }
        // Any failure in reading or rendering is logged at debug level and yields an empty list
        // rather than stopping the export.
        return new ArrayList<>();
    }
}
