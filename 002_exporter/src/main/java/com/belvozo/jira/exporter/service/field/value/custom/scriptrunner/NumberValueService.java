/*
 * Converts a custom field value of any type to a double and stores it in a DecimalNumberModel,
 * leaving the model unset when the field has no value.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.common.DecimalNumberModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumberValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public DecimalNumberModel getValue(Issue issue, Field field) {
        DecimalNumberModel numberModel = new DecimalNumberModel();
        // Going through toString accepts any Number or numeric text; a null value leaves the model unset.
        Object value = issue.getCustomFieldValue((CustomField) field);
        if (value != null) {
            // For example an Integer 7 becomes 7.0 and the text "3.5" becomes 3.5; text that is
            // not a number makes parseDouble throw NumberFormatException, which this method does
            // not catch.
            numberModel.set(Double.parseDouble(value.toString()));
        }
        return numberModel;
    }

}
