/*
 * Marker interface naming the text-item facade, used as its container lookup key.
 */
package com.belvozo.jira.profields.impl.listitem.type.list;

import com.belvozo.jira.profields.impl.listitem.type.ListItemFacade;

public interface TextItemFacade extends ListItemFacade {

}
