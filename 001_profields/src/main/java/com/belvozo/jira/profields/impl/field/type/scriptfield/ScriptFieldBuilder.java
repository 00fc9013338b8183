package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;

/**
 * Builder for script fields that also carries the script code.
 */
public interface ScriptFieldBuilder extends FieldBuilder<ScriptFieldBuilder>, com.belvozo.jira.profields.api.field.script.ScriptFieldBuilder {
    /**
     * Returns the code of the field.
     * @return Field code.
     */
    @Override
    String getCode();

    /**
     * Sets the code of the field.
     * @param code Field code.
     */
    @Override
    ScriptFieldBuilder setCode(String code);
}
