/*
 * Search parser type resolving query text to priority field items.
 */
package com.belvozo.jira.profields.search.parser;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;

public interface PriorityParser extends SearchParser<PriorityItem> {

}
