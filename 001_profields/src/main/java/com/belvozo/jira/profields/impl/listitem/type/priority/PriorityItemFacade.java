/*
 * Marks the list item facade that serves priority items.
 */
package com.belvozo.jira.profields.impl.listitem.type.priority;

import com.belvozo.jira.profields.impl.listitem.type.ListItemFacade;

public interface PriorityItemFacade extends ListItemFacade {
}
