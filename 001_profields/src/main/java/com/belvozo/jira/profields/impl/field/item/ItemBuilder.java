/*
 * Builder part that sets an item's owning field and returns B.
 */
package com.belvozo.jira.profields.impl.field.item;

import com.belvozo.jira.profields.api.field.list.ListField;

public interface ItemBuilder<T extends ListField, B extends ItemBuilder> {
	
	T getField();
	B field(T field);

}
