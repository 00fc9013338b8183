/*
 * Search parser type resolving query text to list field items.
 */
package com.belvozo.jira.profields.search.parser;

import com.belvozo.jira.profields.api.field.item.list.ListItem;

public interface ListParser extends SearchParser<ListItem> {

}
