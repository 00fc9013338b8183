/*
 * Declares the operations on SchemeField rows, which place a field in a scheme at a column and
 * position: lookups by scheme, by field or by both, deletes at the same three scopes, adding with
 * an optional required flag, and moving.
 */
package com.belvozo.jira.profields.ao.v1;

import com.belvozo.jira.profields.ao.helper.Column;

@Deprecated
public interface SchemeFieldMgr extends AoBaseManager<SchemeField> {

	public SchemeField [] getFromScheme(Scheme scheme); 
	
	public void deleteField(Field field);
	
	public void delete(Scheme scheme);
	
	public void deleteFieldFromScheme(Scheme scheme, Field field);
	
	public SchemeField addFieldToScheme(Scheme scheme, Field field, Column column);
	
	public SchemeField addFieldToScheme(Scheme scheme, Field field, Column column, Boolean required);
	
	public void moveField(Scheme scheme, Field field, Column column, Integer position);

	public SchemeField get(Scheme scheme, Field field);
	
	public SchemeField [] getByField(Field field); 
	
}
