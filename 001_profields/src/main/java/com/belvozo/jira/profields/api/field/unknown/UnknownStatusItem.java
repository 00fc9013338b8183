/*
 * Combines the StatusItem and UnknownObject contracts into one type and declares no further
 * members.
 */
package com.belvozo.jira.profields.api.field.unknown;

import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.impl.unknown.UnknownObject;

public interface UnknownStatusItem extends StatusItem, UnknownObject { }
