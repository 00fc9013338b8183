/*
 * Active Objects entity for one configuration row: the string KEY column is its non-null primary
 * key, and the VALUE string is read and changed through its accessors.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import net.java.ao.RawEntity;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.PrimaryKey;
import net.java.ao.schema.Table;

/**
 * One configuration entry, keyed by its name (see KeyOfConfiguration).
 */
@Table("AOConfiguration")
public interface AOConfiguration extends RawEntity<String> {

	String COLUMN_KEY = "KEY";
	String COLUMN_VALUE = "VALUE";

	@NotNull
	@PrimaryKey(COLUMN_KEY)
	String getKey();

	String getValue();

	void setValue(String value);
}
