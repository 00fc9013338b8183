package com.belvozo.jira.profields.api.field.unknown;

import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

/**
 * This class represents a list item as placeholder
 * for an option that does not exist in the field.
 */
public interface UnknownListItem extends ListItem, UnknownObject { }
