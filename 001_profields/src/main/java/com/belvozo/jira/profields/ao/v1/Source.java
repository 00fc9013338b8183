/*
 * Active Objects entity for one value of a field, identified by a custom id and optionally a
 * parent custom id, with a disabled flag, a source type id and a parent source id.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;

@Deprecated
public interface Source extends Entity {

	public void setField(Field field);	
	public Field getField();

	public boolean isDisabled();
	public void setDisabled(Boolean disabled);

	public String getCustomid();
	public void setCustomid(String customid);
	
	public String getParentcustomid();
	public void setParentcustomid(String parentcustomid);
	
	public void setValue(String value);
	public String getValue();
	
	public int getSourcetypeid();
	public void setSourcetypeid(Integer sourcetypeid);
	
	public long getParentsourceid();
	void setParentsourceid(Long parentsourceid);	

}
