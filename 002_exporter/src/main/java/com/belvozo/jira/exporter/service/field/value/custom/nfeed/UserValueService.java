/*
 * Exposes an issue's user custom field value as a UsersModel by casting the stored value to an
 * ArrayList.
 */
package com.belvozo.jira.exporter.service.field.value.custom.nfeed;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.UsersModel;
import com.belvozo.jira.exporter.service.field.value.ValueService;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type User value service.
 */
public class UserValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public UsersModel getValue(Issue issue, Field field) {
        UsersModel usersModel = new UsersModel();
        // The raw list is handed over without checking its elements; null passes through, and a
        // value that is not an ArrayList throws ClassCastException.
        usersModel.setUsers((ArrayList)issue.getCustomFieldValue((CustomField) field));
        return usersModel;
    }

}
