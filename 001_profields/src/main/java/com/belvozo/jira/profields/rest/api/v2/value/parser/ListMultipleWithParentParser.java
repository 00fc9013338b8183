package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.model.value.in.ListMultiValueWithParentInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

/**
 * This interface provides methods to parse list multiple select fields with parent
 */
public interface ListMultipleWithParentParser extends ValueMultipleParser<ListItem, ListValue, ListMultiValueWithParentInputModel>{

}
