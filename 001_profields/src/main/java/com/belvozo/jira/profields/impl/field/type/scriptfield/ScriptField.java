package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.belvozo.jira.profields.impl.field.wrapper.Field;

/**
 * Internal script field, exposing the stored script code through the public script API.
 */
public interface ScriptField extends Field, com.belvozo.jira.profields.api.field.script.ScriptField {
    /**
     * Returns the code of the field saved in the database.
     * @return Script code.
     */
    @Override
    String getCode();

    /**
     * Sets the code of the field in database.
     * @param code Code of the field.
     */
    @Override
    void setCode(String code);
}
