/*
 * A list-field item with an id, its owning field and a position.
 */
package com.belvozo.jira.profields.impl.field.item;

import com.belvozo.jira.profields.api.field.list.ListField;

public interface Item<T extends ListField> {
	
	Integer getId();
	T getField();
	int getPosition();

}
