// Stand-in for Jira's FieldManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.fields;

import java.util.Set;

public interface FieldManager {

    Field getField(String id);

    Set<Field> getAllAvailableNavigableFields();
}
