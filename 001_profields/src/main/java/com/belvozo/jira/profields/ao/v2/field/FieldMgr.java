/*
 * Declares persistence operations for field entities: creation with or without data, lookups by
 * id, name, custom field, type or connection, and deletion. The fill methods append to a
 * caller-supplied list via a parser instead of returning arrays.
 */
package com.belvozo.jira.profields.ao.v2.field;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.api.field.FieldType;

import java.util.List;
import java.util.function.Function;

public interface FieldMgr extends AoBaseManager<AOField, Integer>{
    public AOField create(FieldType type, String name, String description, Long customFieldId);
    public AOField create(FieldType type, String name, String description, Long customFieldId, String data);
    public void save(AOField field);

    public Boolean nameExists(final String name);
    /**
     * Returns an array, not a single entity, so an id with no row can yield an empty result.
     */
    public AOField[] getById(final int id);
    public AOField[] getByName(final String name);

    public AOField getFieldByCustomField(final Long customFieldId);
    public AOField getFieldByCustomFieldWithStream(final Long customFieldId);
    public AOField[] getFieldsByType(final FieldType fieldType);
    public AOField[] getFieldsByTypeWithStream(final FieldType fieldType);

    /**
     * The bounded wildcard lets the parser return any subtype of the list's element type.
     */
    public <D> void fillByCustomField(final List<D> result, final Long customFieldId, final Function<AOField, ? extends D> parser);
    public <D> void fillByName(final List<D> result, final String name, final Function<AOField, ? extends D> parser);
    /**
     * The varargs come last so that several type names can be passed after the parser.
     */
    public <D> void fillByTypeOfField(final List<D> result, final Function<AOField, ? extends D> parser, final String... type);
    public <D> void fillByIds(final List<D> result, final Function<AOField, ? extends D> parser, final Integer... ids);


    /**
     * Takes the connection id rather than an entity, so callers need not load the connection
     * first.
     */
    void removeConnectionInField(Integer connectionId);

    public AOField[] getByConnection(Integer connectionId);

    public void delete(AOField... fields);
}
