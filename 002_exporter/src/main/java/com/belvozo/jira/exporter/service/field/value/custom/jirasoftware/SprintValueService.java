/*
 * Turns the list stored in an issue's custom field into a SprintsModel holding one SprintModel per
 * non-null entry. Each entry's name and id are read by reflection through public getName and getId
 * methods, so any entry class exposing those methods works. A lookup or invocation failure is
 * logged, and the sprint is still added with its fields left empty instead of an exception
 * reaching the caller.
 */
package com.belvozo.jira.exporter.service.field.value.custom.jirasoftware;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.SprintModel;
import com.belvozo.jira.exporter.model.field.SprintsModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Sprint value service.
 */
public class SprintValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public SprintsModel getValue(Issue issue, Field field) {
        SprintsModel sprints = new SprintsModel();
        Object object = issue.getCustomFieldValue((CustomField) field);
        // Only an ArrayList is read, so a null value or any other collection type gives an empty
        // SprintsModel.
        if (object instanceof ArrayList){
            ArrayList arrayList = (ArrayList)object;
            for (Object objectValue : arrayList){
                // Null entries are skipped, so a list of three entries with one null yields two
                // sprints.
                if (objectValue !=null){
                    sprints.addSprint(getSprintModel(objectValue));
                }
            }

        }
        return sprints;
    }

    private SprintModel getSprintModel(Object object){
        SprintModel sprintModel = new SprintModel();
        Class clazz = object.getClass();
        try {
            // Both methods are looked up and invoked before either result is stored, so if getId
            // is missing the name is lost too and the model stays empty.
            Method method = clazz.getMethod("getName");
            Object name = method.invoke(object);
            method = clazz.getMethod("getId");
            Object id = method.invoke(object);
            // Each result is stored through toString, so a numeric id of 7 is kept as "7".
            if (name != null){
                sprintModel.setName(name.toString());
            }
            if (id !=null){
                sprintModel.setId(id.toString());
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            log.error("Error when obtaining the Sprint value: "+e.getMessage());
        }
        return sprintModel;
    }
}
