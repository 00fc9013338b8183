package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.model.value.in.StatusValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.StatusValue;

/**
 * Parser StatusValue in the Rest Api v2.
 */
public interface StatusParser extends ValueSingleParser<StatusItem, StatusValue, StatusValueInputModel> {
}
