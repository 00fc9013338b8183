package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.TextValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.TextValue;

/**
 * Parser TextValue in the Rest Api v2.
 */
public interface TextParser extends ValueSingleParser<String, TextValue, TextValueInputModel> {
}
