package com.belvozo.jira.profields.api.field.script;

import com.belvozo.jira.profields.api.field.FieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link ScriptField} value object.
 */
public interface ScriptFieldBuilder extends FieldBuilder<ScriptFieldBuilder> {

    String getCode();

    /**
     * Returns ScriptFieldBuilder, matching the type parameter, so chained calls need no cast.
     */
    ScriptFieldBuilder setCode(String code);
}
