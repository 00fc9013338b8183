/*
 * Persists and orders custom field definitions stored through ActiveObjects, keeping every field's
 * position a consecutive number starting at 1. New fields go after the current highest position,
 * setPosition moves one field and renumbers the whole list, and delete closes the gaps left by
 * removed rows. Parent links through IDPARENT let project roles be copied down a field tree. Each
 * save and each query by id or Query is followed by a flush of the ActiveObjects caches, so steps
 * such as renumbering or recursive role copying read values that were just written.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.helper.CustomFieldTypeKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.java.ao.Query;

/**
 * {@link AoBaseManagerImpl} of the {@link Field} entity.
 * This implementation contains a global {@link ActiveObjects#flushAll()} applied
 * to the {@link #save(Field)}, {@link #get(int)} and {@link #get(Query)} methods.
 */
@Deprecated
public class FieldMgrImpl extends AoBaseManagerImpl<Field> implements FieldMgr {

    private static final int NO_ID = -1;
    private static final Integer ZERO_POSITION = 0;
    private static final Integer POSITION_INCREMENT = 1;

    /**
     * Where clauses with positional parameters; AVAILABLE_PARENTS takes the list type key, 1 or 0
     * for external, and the id to leave out, in that order.
     */
    private static final String WHERE_IDPARENT = " IDPARENT = ? ";
    private static final String NAME_EXISTS = " ID <> ? AND NAME = ? ";
    private static final String BY_NAME = " NAME = ? ";
    private static final String AVAILABLE_PARENTS = " CUSTOMFIELDTYPEKEY = ? AND EXTERNAL = ? AND ID <> ?  ";
    private static final String ORDERBY_POSITION_ASC = "FIELDPOSITION ASC";
    private static final String CUSTOMFIELD_ID = " CUSTOMFIELD_ID = ? ";

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao
     *            Active objects
     */
    public FieldMgrImpl(final ActiveObjects ao) {

        super(ao);
    }

    @Override
    protected Class<Field> getEntityClass() {

        return Field.class;
    }

    @Override
    public Integer getLastPosition() {

        // Starts from 0, so an empty table yields 0 and the first created field gets position 1.
        Integer last = ZERO_POSITION;
        Field[] fields = this.get();
        for (Field field : fields) {
            if (field.getFieldposition() > last) {
                last = field.getFieldposition();
            }
        }
        return last;
    }

    @Override
    public void sameProjectRolesToDescendants(Field field) {

        // Depth-first: each child is saved with the parent's view and edit roles before its own
        // children are read, so grandchildren copy values already written.
        Field[] children = this.getChildren(field);
        for (Field child : children) {
            child.setProjectrole(field.getProjectrole());
            child.setProjecteditrole(field.getProjecteditrole());
            this.save(child);
            this.sameProjectRolesToDescendants(child);
        }
    }

    @Override
    public Field[] getChildren(Field field) {

        return this.get(Query.select().where(WHERE_IDPARENT, field.getID()));
    }

    @Override
    public void setPosition(Field field, Integer position) {

        // Works on every field sorted by position, then clamps the target into 1..n; for example,
        // position 9 with 4 fields becomes 4 and position 0 becomes 1.
        Field[] fields = this.get(ORDERBY_POSITION_ASC);
        List<Field> fieldList = new ArrayList<>();
        fieldList.addAll(Arrays.asList(fields));
        // 0-bound position correction
        if (position < 1) position = 1;
        // n-bound position correction
        if (position > fieldList.size()) position = fieldList.size();
        // Removing first and inserting at position - 1 places the field at the requested slot
        // among the others; moving C to 1 in [A, B, C, D] gives [C, A, B, D], saved as positions 1
        // to 4.
        fieldList.remove(field);
        fieldList.add(position - 1, field);
        for (int i = 0; i < fieldList.size(); i++) {
            fieldList.get(i).setFieldposition(i + 1);
            this.save(fieldList.get(i));
        }
    }

    @Override
    public Boolean nameExists(final Integer id, final String name) {

        // Lets the same check serve new fields (id null or 0) and existing ones, which must not
        // count their own row as a clash.
        Integer excludedId = (id == null || id == 0) ? NO_ID : id;
        return this.get(Query.select().where(NAME_EXISTS, excludedId, name)).length > 0;
    }

    @Override
    public Field getByName(String name) {

        if (name == null)
            return null;
        // Returns the first matching row; the query sets no order, so with duplicate names which
        // one comes back is not fixed here.
        Field[] fields = this.get(Query.select().where(BY_NAME, name));
        if (fields.length == 0)
            return null;
        return fields[0];
    }

    @Override
    public Field create() {

        Field field = super.create();
        // Takes the current maximum plus 1, so with fields up to position 5 the new field gets 6;
        // this method sets the value but does not save it.
        field.setFieldposition(this.getLastPosition() + POSITION_INCREMENT);
        return field;
    }

    @Override
    public Field[] getAvailableParents(final Integer id, final Boolean external) {

        // Candidate parents are fields of the list custom field type with the same external flag,
        // leaving out the field itself.
        Query query = Query.select().where(AVAILABLE_PARENTS, CustomFieldTypeKey.LIST.getKey(), (external ? 1 : 0), id);
        return this.get(query);
    }

    /**
     * {@inheritDoc}
     * <p>
     * In addition to the super.delete() functionality, after deleting the
     * entities reorders the remaining fields in order to keep the positions
     * consistent.
     */
    @Override
    public void delete(final Field... fields) {

        super.delete(fields);
        // Renumbering after the delete turns positions 1, 2, 4 into 1, 2, 3 once position 3 is
        // removed.
        this.reorderFields();
    }

    /**
     * Reorders the rows in order to keep the positions correlative.
     */
    private void reorderFields() {

        // Rewrites every remaining row in ascending position order, saving each one even if its
        // number is unchanged.
        Field[] fields = this.get(ORDERBY_POSITION_ASC);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setFieldposition(i + 1);
            this.save(fields[i]);
        }
    }

    @Override
    public void save(Field entity) {

        super.save(entity);
        // Flushing after each save lets later reads in the same request, such as the next
        // renumbering step, see the new values.
        this.ao.flushAll();
    }

    @Override
    public Field get(int id) {

        Field field = super.get(id);
        this.ao.flushAll();
        return field;
    }

    @Override
    public Field[] get(Query query) {

        Field[] fields = super.get(query);
        this.ao.flushAll();
        return fields;
    }

    @Override
    public Field[] getFieldsWithCustomFieldId(Long customfieldId) {
        Query query = Query.select().where(CUSTOMFIELD_ID, customfieldId);
        return this.get(query);
    }
}
