package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.model.value.in.PriorityValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.PriorityValue;

/**
 * This interface provides methods to parse priority fields
 */
public interface PriorityParser extends  ValueSingleParser<PriorityItem, PriorityValue, PriorityValueInputModel>{

}
