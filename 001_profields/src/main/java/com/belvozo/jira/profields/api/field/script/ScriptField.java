package com.belvozo.jira.profields.api.field.script;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface represents a field whose value is given by script code.
 */
public interface ScriptField extends Field {

    /**
     * The script text whose result gives this field its value.
     */
    String getCode();

    void setCode(String code);
}
