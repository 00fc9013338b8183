/*
 * Field contract that adds a field id string with a getter and a setter.
 */
package com.belvozo.jira.profields.api.field.cumulative;

import com.belvozo.jira.profields.api.field.Field;

public interface CumulativeField extends Field {

    String getFieldId();

    void setFieldId(String fieldId);
}
