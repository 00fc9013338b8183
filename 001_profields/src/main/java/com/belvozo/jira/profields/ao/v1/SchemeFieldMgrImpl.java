/*
 * Keeps the layout of fields in a scheme as SchemeField rows, each with a column id, a 1-based
 * position and a required flag, using queries on SCHEME_ID and FIELD_ID through the inherited get
 * and delete. Adding saves a new row, and then moveField reloads every row of the scheme, lifts
 * that row out, and splits the rest into LEFT and RIGHT lists in stored order. It inserts the row
 * into one of them and rewrites column and position on all rows in both lists.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.helper.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.java.ao.Query;

@Deprecated
public class SchemeFieldMgrImpl extends AoBaseManagerImpl<SchemeField> implements SchemeFieldMgr {

	/**
	 * Returned by indexOf when no row in the list refers to the field.
	 */
	private static final int NOT_FOUND_INDEX = -1;
	
	// Default last position in column
	private static final Integer LAST_POSITION = -1;

    public SchemeFieldMgrImpl(ActiveObjects ao) {
		super(ao);
	}
    
	@Override
	protected Class<SchemeField> getEntityClass() {
		return SchemeField.class;
	}

	@Override
	public void deleteField(Field field) {
		// Drops the field from every scheme at once; the rows left behind keep their positions,
		// gaps included, until a moveField renumbers that scheme.
		delete(get(Query.select().where(" FIELD_ID = ? ", field.getID())));
	}
	
	@Override
	public void delete(Scheme scheme) {
		delete(get(Query.select().where(" SCHEME_ID = ? ", scheme.getID())));
	}

	@Override
	public void deleteFieldFromScheme(Scheme scheme, Field field) {
		delete(get(Query.select().where(" FIELD_ID = ? AND SCHEME_ID = ? ", field.getID(), scheme.getID())));
	}
	
	@Override
	public SchemeField addFieldToScheme(Scheme scheme, Field field,	Column column) {
		return addFieldToScheme(scheme, field, column, false);
	}
	
	@Override
	public SchemeField addFieldToScheme(Scheme scheme, Field field, Column column, Boolean required) {
		SchemeField schemeField = create();
		schemeField.setScheme(scheme);
		schemeField.setField(field);
		schemeField.setColumnid(column.getId());
		if(required == null) {
			required = false;
		}
		schemeField.setRequired(required);
		// The row is saved before moveField, which finds it only by reloading the scheme's rows
		// from the store.
		save(schemeField);
		moveField(scheme, field, column, LAST_POSITION);
		return schemeField;
	}

	@Override
	public void moveField(Scheme scheme, Field field, Column column, Integer position) {
		List<SchemeField> schemeFields = new ArrayList<SchemeField>();
		schemeFields.addAll(Arrays.asList(getFromScheme(scheme)));
		// Only the first row for the field, in column and position order, is moved; a field absent
		// from the scheme throws before anything is saved.
		Integer index = indexOf(schemeFields, field);
		SchemeField schemeField = null;
		if(index != NOT_FOUND_INDEX) {
			schemeField = schemeFields.remove((int)index);
		}else{
			throw new RuntimeException("Incorrect field");
		}
		// A row whose column id is neither LEFT nor RIGHT ends up in neither list and is not
		// rewritten.
		List<SchemeField> leftSchemeFields = getSchemeFieldsInColumn(schemeFields, Column.LEFT);
		List<SchemeField> rightSchemeFields = getSchemeFieldsInColumn(schemeFields, Column.RIGHT);
		if(column.equals(Column.LEFT)) {
			leftSchemeFields = addSchemeFieldToColumn(leftSchemeFields, schemeField, position);
		} else {
			rightSchemeFields = addSchemeFieldToColumn(rightSchemeFields, schemeField, position);
		}
		saveColumns(leftSchemeFields, rightSchemeFields);
	}

	@Override
	public SchemeField [] getFromScheme(Scheme scheme) {
		Query query = Query.select();
		query.where(" SCHEME_ID = ? ", scheme.getID());
		// Orders by column, then by stored position within each column.
		query.order(" COLUMNID ASC, POSITIONID ASC ");
		return get(query);
	}
	
	@Override
	public SchemeField get(Scheme scheme, Field field) {
	    SchemeField [] schemeFields = get(Query.select().where(" FIELD_ID = ? AND SCHEME_ID = ? ", field.getID(), scheme.getID()));
	    if(schemeFields.length>0){
	    	return schemeFields[0];
	    }
	    return null;
	}
	
	private Integer indexOf(List<SchemeField> schemeFields, Field field) {
		for(int i = 0; i < schemeFields.size(); i++) {
			if(schemeFields.get(i).getField().getID() == field.getID()){
				return i;
			}
		}
		return NOT_FOUND_INDEX;
	}

	private List<SchemeField> getSchemeFieldsInColumn(List<SchemeField> schemeFields, Column column) {
		List<SchemeField> columnSchemeFields = new ArrayList<SchemeField>();
		for(SchemeField schemeField : schemeFields) {
			if(schemeField.getColumnid().equals(column.getId())) {
				columnSchemeFields.add(schemeField);
			}
		}
		return columnSchemeFields;
	}

	/**
	 * Maps a 1-based position to a list index: with two rows, 1 inserts at the front and 2 between
	 * them, while 3, 0, null and LAST_POSITION (-1, shifted to -2) all append. Changes and returns
	 * the list it is given.
	 */
	private List<SchemeField> addSchemeFieldToColumn(List<SchemeField> schemeFields, SchemeField schemeField, Integer position) {
		if(position == null) {
			position = LAST_POSITION;
		}
		// Positions are 1-based; anything out of range is appended at the end
		position--;
		if(position < 0 | position >= schemeFields.size()) {
			schemeFields.add(schemeField);
		}else{
			schemeFields.add(position, schemeField);
		}
		return schemeFields;
	}

	/**
	 * Each position becomes list index plus one, so every row in both columns is saved with dense
	 * numbering 1, 2, 3, whatever it held before.
	 */
	private void saveColumns(List<SchemeField> leftSchemeFields, List<SchemeField> rightSchemeFields) {
		for(int i = 0; i < leftSchemeFields.size(); i++) {
			leftSchemeFields.get(i).setColumnid(Column.LEFT.getId());
			leftSchemeFields.get(i).setPositionid(i+1);
			save(leftSchemeFields.get(i));
		}
		for(int i = 0; i < rightSchemeFields.size(); i++) {
			rightSchemeFields.get(i).setColumnid(Column.RIGHT.getId());
			rightSchemeFields.get(i).setPositionid(i+1);
			save(rightSchemeFields.get(i));
		}
	}

	@Override
	public SchemeField[] getByField(Field field) {
		return get(Query.select().where(" FIELD_ID = ? ", field.getID()));
	}
	
}
