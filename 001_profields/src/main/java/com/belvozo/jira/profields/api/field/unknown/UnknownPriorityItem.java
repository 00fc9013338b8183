/*
 * Combines the PriorityItem and UnknownObject contracts into one type and declares no further
 * members.
 */
package com.belvozo.jira.profields.api.field.unknown;

import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

public interface UnknownPriorityItem extends PriorityItem, UnknownObject { }
