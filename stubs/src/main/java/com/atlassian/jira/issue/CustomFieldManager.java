// Stand-in for Jira's CustomFieldManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.fields.CustomField;
import org.ofbiz.core.entity.GenericEntityException;

import java.util.List;

public interface CustomFieldManager {

    CustomField createCustomField(String name, String description, CustomFieldType fieldType,
            CustomFieldSearcher searcher, List contexts, List issueTypes) throws GenericEntityException;

    CustomField getCustomFieldObject(Long id);

    CustomField getCustomFieldObject(String id);

    List<CustomField> getCustomFieldObjects();

    List<CustomField> getCustomFieldObjects(Issue issue);

    CustomFieldType getCustomFieldType(String key);

    CustomFieldSearcher getCustomFieldSearcher(String key);

    void updateCustomField(Long id, String name, String description, CustomFieldSearcher searcher);

    void removeCustomField(CustomField customField);

    void refresh();
}
