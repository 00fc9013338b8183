/*
 * Marker interface with no members, implemented by the list, priority and status item output
 * models.
 */
package com.belvozo.jira.profields.model.listitem.out;

public interface ItemModel {
}
