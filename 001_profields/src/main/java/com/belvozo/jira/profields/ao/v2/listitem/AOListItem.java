/*
 * Active Objects entity for the AOListItem table. Field id, custom id, type and data are required.
 * LowerCustomId, LowerData, the parent pair (parent field id plus parent custom id) and order may
 * be null. Type and order are mapped explicitly to columns TYPE and ITEM_ORDER through Accessor
 * and Mutator.
 */
package com.belvozo.jira.profields.ao.v2.listitem;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOListItem")
public interface AOListItem extends Entity  {

	String COLUMN_ID= "ID";
    String COLUMN_FIELD_ID= "FIELD_ID";
	String COLUMN_CUSTOM_ID = "CUSTOM_ID";
	String COLUMN_LOWER_CUSTOM_ID = "LOWER_CUSTOM_ID";
	String COLUMN_PARENT_FIELD_ID = "PARENT_FIELD_ID";
	String COLUMN_PARENT_CUSTOM_ID = "PARENT_CUSTOM_ID";
	String COLUMN_TYPE = "TYPE";
	String COLUMN_DATA = "DATA";
	String COLUMN_LOWER_DATA = "LOWER_DATA";
    String COLUMN_ORDER = "ITEM_ORDER";

	@NotNull
    Integer getFieldId();

	@NotNull
	void setFieldId(Integer value);

	@NotNull
	String getCustomId();

	@NotNull
	void setCustomId(String value);

	String getLowerCustomId();

	void setLowerCustomId(String value);

	Integer getParentFieldId();

	void setParentFieldId(Integer value);

	String getParentCustomId();

	void setParentCustomId(String value);

	@NotNull
	@StringLength(50)
	@Accessor(COLUMN_TYPE)
	String getListItemType();

	@NotNull
	@StringLength(50)
	@Mutator(COLUMN_TYPE)
	void setListItemType(String value);

	/**
	 * A length of -1 asks Active Objects for an unbounded text column, so data is not capped the
	 * way the 50-character type is.
	 */
	@NotNull
	@StringLength(-1)
	String getData();
	
	@NotNull
	@StringLength(-1)
	void setData(String value);

	@StringLength(-1)
	String getLowerData();

	@StringLength(-1)
	void setLowerData(String value);

	@Accessor(COLUMN_ORDER)
	Integer getOrder();
	
	@Mutator(COLUMN_ORDER)
	void setOrder(Integer id);
	
}
