/*
 * Marks the list item facade that serves status items.
 */
package com.belvozo.jira.profields.impl.listitem.type.status;

import com.belvozo.jira.profields.impl.listitem.type.ListItemFacade;

public interface StatusItemFacade extends ListItemFacade {
}
