/*
 * Search parser contract whose parsed values are status items.
 */
package com.belvozo.jira.profields.search.parser;

import com.belvozo.jira.profields.api.field.item.status.StatusItem;

public interface StatusParser extends SearchParser<StatusItem> {

}
