/*
 * Entity shape for one stored setting: a key name and a string value.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;

@Deprecated
public interface AoKeyValue extends Entity {

	String getKeyname();
	void setKeyname(String configkey);
	String getValue();
	void setValue(String configvalue);
}
