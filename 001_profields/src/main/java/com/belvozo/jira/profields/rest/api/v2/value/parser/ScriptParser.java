package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ScriptValue;

/**
 * Parser ScriptValue in the Rest Api v2.
 */
public interface ScriptParser extends ValueSingleParser<String, ScriptValue, FakeValueInputModel> {
}
