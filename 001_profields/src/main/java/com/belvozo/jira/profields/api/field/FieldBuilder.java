/*
 * Setters shared by every field builder; B is the concrete builder type each setter returns, so
 * chained calls keep the subtype's own methods in reach.
 */
package com.belvozo.jira.profields.api.field;

import com.atlassian.jira.security.roles.ProjectRole;

public interface FieldBuilder<B> {

    String getName();

    B setName(String name);

    String getDescription();

    B setDescription(String description);

    Long getProjectRoleId();

    B setProjectRole(ProjectRole projectRole);

    B setNobodyAsProjectRole();

    boolean hasCustomField();

    B setCustomField(boolean customField);

    FieldType getType();

}
