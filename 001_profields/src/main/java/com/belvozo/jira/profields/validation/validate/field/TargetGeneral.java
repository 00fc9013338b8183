/*
 * Values a field must expose for the general checks: name, description, project role id, field
 * type and a custom-field flag.
 */
package com.belvozo.jira.profields.validation.validate.field;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.validation.TargetValidate;

public interface TargetGeneral extends TargetValidate {

    String getName();

    String getDescription();

    Long getProjectRoleId();

    FieldType getType();

    boolean hasCustomField();
}
