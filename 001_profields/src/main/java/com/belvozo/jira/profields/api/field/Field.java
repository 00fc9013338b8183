/*
 * Editable view of a field: its name, description, project role and custom-field flag can be
 * changed, while its id, type, system and multiple flags are read only. The role is set from a
 * ProjectRole but read back as a Long id.
 */
package com.belvozo.jira.profields.api.field;

import com.atlassian.jira.security.roles.ProjectRole;

public interface Field {

    Integer getId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    Long getProjectRoleId();

    void setProjectRole(ProjectRole projectRole);

    void setNobodyAsProjectRole();

    Long getCustomFieldId();

    void setCustomField(boolean custom);

    boolean hasCustomField();

    FieldType getType();

    boolean isSystem();

    boolean isMultiple();
}
