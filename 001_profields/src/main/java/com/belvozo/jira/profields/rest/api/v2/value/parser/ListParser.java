package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.model.value.in.ListValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

/**
 * This interface provides methods to parse list select fields
 */
public interface ListParser extends ValueSingleParser<ListItem, ListValue, ListValueInputModel>{

}
