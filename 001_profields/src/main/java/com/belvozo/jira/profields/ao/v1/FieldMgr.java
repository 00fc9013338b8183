/*
 * Adds field queries to the generic manager: last position, parent and child links, name checks,
 * available parents and lookup by custom field id.
 */
package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface FieldMgr extends AoBaseManager<Field> {

	public Integer getLastPosition();

	public void sameProjectRolesToDescendants(Field field);

	public Field[] getChildren(Field field);

	public void setPosition(Field field, Integer position);
	
	public Boolean nameExists(Integer fieldId, String value);

	public Field getByName(String pvalue);

	public Field[] getAvailableParents(Integer idField, Boolean external);

	public Field[] getFieldsWithCustomFieldId(Long customFieldId);


}
