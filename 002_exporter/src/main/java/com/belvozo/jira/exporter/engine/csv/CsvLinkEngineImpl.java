/*
 * Renders an issue's links column for CSV: the column's value and render services come from
 * FieldServiceFactory, the value read from the issue is registered with the link container, and
 * then rendered to cells.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.CsvLinkContainerManager;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.LinkModel;
import com.belvozo.jira.exporter.service.field.FieldServiceFactory;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvLinkEngineImpl implements CsvLinkEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    private FieldServiceFactory fieldServiceFactory;

    public CsvLinkEngineImpl(FieldServiceFactory fieldServiceFactory) {
        this.fieldServiceFactory = fieldServiceFactory;
    }

    @Override
    public List<String> getData(Issue issue, Field column, CsvLinkContainerManager linkContainerManager) {
        // The service lookups sit outside the try, so a failure there reaches the caller instead
        // of being swallowed.
        ValueService valueServiceInstance = fieldServiceFactory.getValueService(column);
        RenderService renderServiceInstance = fieldServiceFactory.getRenderService(column);

        try {
            FieldModel fieldModel = valueServiceInstance.getValue(issue, column);
            // The value must be a LinkModel; any other model throws ClassCastException here, which
            // is caught below, so nothing is registered and the issue gets no link cells.
            linkContainerManager.addLinkValues((LinkModel)fieldModel);
            return renderServiceInstance.renderCsv(fieldModel);
        } catch (Exception ex) {
            log.debug("Field " + column.getName() + " cannot be exported on CSV for issue: " + issue.getKey() + ". Reason: " + ex.getMessage());
        }
        // An empty list means this issue adds no values for the column in the field container.
        return new ArrayList<>();
    }
    
}
