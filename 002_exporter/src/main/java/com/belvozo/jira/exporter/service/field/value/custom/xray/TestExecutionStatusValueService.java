/*
 * Exports a test-execution status value only when it carries at least one status, otherwise
 * exporting null. The value is typed only as Object here, so its status list is read reflectively,
 * and any reflection failure is logged and treated as having no statuses.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.custom.xray.ObjectModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestExecutionStatusValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public ObjectModel getValue(Issue issue, Field field) {
        ObjectModel object = new ObjectModel();
        Object value = issue.getCustomFieldValue((CustomField) field);
        Object result = null;
        if (value != null) {
            try {
                // getDeclaredMethod finds only a method declared on the value's own runtime class,
                // not one inherited from a superclass, so such a value fails with
                // NoSuchMethodException; setAccessible lets a non-public method be invoked.
                Method method = value.getClass().getDeclaredMethod("getTestStatuses");
                method.setAccessible(true);
                List<Object> testStatuses = (ArrayList<Object>) method.invoke(value);
                // A null or empty list leaves result null; with at least one status the original
                // value, not the list, is exported.
                if (testStatuses != null && !testStatuses.isEmpty()) 
                    result = value;
            } catch (Exception ex) {
                // Covers a missing method, access errors, and a returned list that is not an
                // ArrayList; in each case result stays null.
                log.error("Error", ex);
            }
        }
        object.set(result);
        return object;
    }

}
