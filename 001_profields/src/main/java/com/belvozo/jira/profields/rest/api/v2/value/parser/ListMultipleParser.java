package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.model.value.in.ListMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

/**
 * This interface provides methods to parse list multiple select fields
 */
public interface ListMultipleParser extends ValueMultipleParser<ListItem, ListValue, ListMultiValueInputModel>{

}
