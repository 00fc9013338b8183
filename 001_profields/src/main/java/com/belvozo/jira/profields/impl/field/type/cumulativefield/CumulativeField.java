/*
 * Joins the public cumulative field contract, the internal wrapper contract and the general
 * validation target into one type for the cumulative wrapper.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.validation.validate.field.TargetGeneral;

public interface CumulativeField extends com.belvozo.jira.profields.api.field.cumulative.CumulativeField,
        Field,
        TargetGeneral {

    @Override
    String getFieldId();

    @Override
    void setFieldId(String fieldId);
}
