/*
 * Produces the display text of a custom field for an issue by asking the nFeed field display
 * service and storing its result in a TextModel. The service is looked up from the OSGi container
 * on every call instead of being held in a field.
 */
package com.belvozo.jira.exporter.service.field.value.custom.nfeed;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.TextModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.valiantys.nfeed.api.FieldDisplayResult;
import com.valiantys.nfeed.api.IFieldDisplayService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Standard value service.
 */
public class StandardValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public TextModel getValue(Issue issue, Field field) {
        TextModel textModel = new TextModel();
        IFieldDisplayService fieldDisplayService = ComponentAccessor.getOSGiComponentInstanceOfType(IFieldDisplayService.class);
        // The service is queried by issue key and custom field id, so the exported text comes from
        // its display result and not from the value stored on the issue.
        FieldDisplayResult fieldDisplayResult = fieldDisplayService.getDisplayResult(issue.getKey(), ((CustomField) field).getId());
        textModel.set(fieldDisplayResult.getDisplay());
        return textModel;
    }

}
