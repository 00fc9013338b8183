/*
 * Creates, looks up and deletes field definitions through the shared base manager, and edits the
 * JSON data of external list fields. Lookups bind their values into fixed where-clause templates;
 * the IN templates are first expanded to one placeholder per value. Delete cascades: for each
 * non-null field it removes view items, project values, value history, list items and filter
 * columns through the injected managers, then deletes the fields in one base call. Connection
 * handling reads each external list field's data as a JSON object, matches its connection id and
 * writes it back with that id set to null.
 */
package com.belvozo.jira.profields.ao.v2.field;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.java.ao.DBParam;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_CUSTOMFIELD;
import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_DATA;
import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_DESCRIPTION;
import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_NAME;
import static com.belvozo.jira.profields.ao.v2.field.AOField.COLUMN_TYPE;

/**
 * Deleting a field also deletes what points at it: its view items, project values, value history
 * and list items, and its columns in filters.
 */
@HistoricalClass
public class FieldMgrImpl extends AoBaseManagerImpl<AOField, Integer> implements FieldMgr {

    private static final String QUERY_ID = " " + COLUMN_ID + " = ? ";
    private static final String QUERY_NAME = " " + COLUMN_NAME + " = ? ";
    private static final String QUERY_TYPE = " " + COLUMN_TYPE + " = ? ";
    private static final String QUERY_CUSTOMFIELD = " " + COLUMN_CUSTOMFIELD + " = ? ";
    /**
     * IN templates; replacePlaceholderWithData must expand them before use, e.g. three types turn
     * the placeholder into "?, ?, ?" so the three bound values line up.
     */
    private static final String QUERY_TYPE_IN = " " + COLUMN_TYPE + " IN ( " + PLACEHOLDER + " ) ";
    private static final String QUERY_ID_IN = " " + COLUMN_ID + " IN ( " + PLACEHOLDER + " ) ";

    /**
     * The key of the connection id in the data of external list fields.
     */
    private static final String JSON_CONNECTION_ID = "connectionId";

    /**
     * The columns the stream and fill reads load; a column left out here would be missing from the
     * entities they return.
     */
    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_TYPE,
            COLUMN_CUSTOMFIELD,
            COLUMN_DATA
    };

    /**
     * Managers of the rows that point at a field, used only by the delete cascade.
     */
    private final HistoricalFieldMgr historicalFieldMgr;
    private final ViewItemMgr viewItemMgr;
    private final ProjectValueMgr projectValueMgr;
    private final ListItemMgr listItemMgr;
    private final FilterMgr filterMgr;

    public FieldMgrImpl(ActiveObjects ao, HistoricalFieldMgr historicalFieldMgr, ViewItemMgr viewItemMgr,
                        ProjectValueMgr projectValueMgr, ListItemMgr listItemMgr, FilterMgr filterMgr) {
        super(ao);
        this.historicalFieldMgr = historicalFieldMgr;
        this.viewItemMgr = viewItemMgr;
        this.projectValueMgr = projectValueMgr;
        this.listItemMgr = listItemMgr;
        this.filterMgr = filterMgr;
    }

    @Override
    public AOField create(FieldType type, String name, String description, Long customFieldId) {
        // Delegates with no data, so COLUMN_DATA is written as null.
        return create(type, name, description, customFieldId, null);
    }

    @Override
    public AOField create(FieldType type, String name, String description, Long customFieldId, String data) {
        // A null type is passed on as a null name, so the check in the String overload rejects it.
        return create(type == null ? null : type.getName(), name, description, customFieldId, data);
    }

    /**
     * Type and name are required.
     */
    @HistoricalMethod
    public AOField create(String type, String name, String description, Long customFieldId, String data) {
        // Description, custom field id and data may all be null; a failed check throws
        // IllegalArgumentException before anything is written.
        Validate.isTrue(StringUtils.isNotBlank(type) && StringUtils.isNotBlank(name), "Field type and name are required");
        return super.create(
                new DBParam(COLUMN_TYPE, type),
                new DBParam(COLUMN_NAME, name),
                new DBParam(COLUMN_DESCRIPTION, description),
                new DBParam(COLUMN_CUSTOMFIELD, customFieldId),
                new DBParam(COLUMN_DATA, data)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOField field) {
        super.save(field);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOField... fields) {
        if (fields != null) {
            for (AOField field : fields) {
                if (field != null) {
                    // The dependent rows are removed field by field, before the field rows
                    // themselves, so none of them is left pointing at a deleted field id.
                    viewItemMgr.delete(viewItemMgr.getByField(field));
                    projectValueMgr.delete(projectValueMgr.getByField(field.getID()));
                    historicalFieldMgr.deleteByField(field);
                    listItemMgr.delete(field);
                    filterMgr.removeRelationshipWithField(field);
                }
            }
        }
        // Nulls are skipped by the base delete, so the array is passed on unchanged.
        super.delete(fields);
    }

    @Override
    public Boolean nameExists(final String name) {
        // Runs the full-entity read and only counts the matches.
        return getByName(name).length > 0;
    }

    @Override
    public AOField[] getById(final int id) {
        return getByFilter(QUERY_ID, id);
    }

    @Override
    public AOField[] getByName(final String name) {
        return getByFilter(QUERY_NAME, name);
    }

    @Override
    public AOField getFieldByCustomField(final Long customFieldId) {
        // A null id returns null without a query; otherwise the first field linked to that custom
        // field, or null.
        return customFieldId == null ? null : first(getByFilter(QUERY_CUSTOMFIELD, customFieldId));
    }

    @Override
    public AOField getFieldByCustomFieldWithStream(final Long customFieldId) {
        return customFieldId == null ? null : first(getByFilterWithStream(QUERY_CUSTOMFIELD, customFieldId));
    }

    @Override
    public AOField[] getFieldsByType(final FieldType fieldType) {
        // A null type gives an empty array typed as AOField[] instead of running a query.
        return fieldType == null ? getEmptyArray() : getByFilter(QUERY_TYPE, fieldType.getName());
    }

    @Override
    public AOField[] getFieldsByTypeWithStream(final FieldType fieldType) {
        return fieldType == null ? getEmptyArray() : getByFilterWithStream(QUERY_TYPE, fieldType.getName());
    }

    @Override
    public <D> void fillByCustomField(final List<D> result, final Long customFieldId, final Function<AOField, ? extends D> parser) {
        if (customFieldId != null) {
            // With a null id nothing is added, so the target list is left as it was.
            fill(result, parser, QUERY_CUSTOMFIELD, customFieldId);
        }
    }

    @Override
    public <D> void fillByName(final List<D> result, final String name, final Function<AOField, ? extends D> parser) {
        fill(result, parser, QUERY_NAME, name);
    }

    @Override
    public <D> void fillByTypeOfField(final List<D> result, final Function<AOField, ? extends D> parser, final String... type) {
        // An empty or null type list adds nothing, which avoids sending an empty IN list to the
        // database.
        if (type != null && type.length > 0) {
            fill(result, parser, replacePlaceholderWithData(QUERY_TYPE_IN, type.length), (Object[]) type);
        }
    }

    @Override
    public <D> void fillByIds(final List<D> result, final Function<AOField, ? extends D> parser, final Integer... ids) {
        // Nulls are dropped so the placeholder count matches the bound values, e.g. ids {3, null,
        // 7} give "?, ?" bound to 3 and 7.
        Object[] present = ids == null ? new Object[0] : Arrays.stream(ids).filter(Objects::nonNull).toArray();
        if (present.length > 0) {
            fill(result, parser, replacePlaceholderWithData(QUERY_ID_IN, present.length), present);
        }
    }

    /**
     * The external list fields whose data names the connection.
     */
    @Override
    public AOField[] getByConnection(Integer connectionId) {
        if (connectionId == null) {
            return getEmptyArray();
        }
        // Two placeholders, one for each external list type; this reads full entities.
        return Arrays.stream(getByFilter(replacePlaceholderWithData(QUERY_TYPE_IN, 2),
                FieldType.LIST_EXTERNAL.getName(), FieldType.LIST_EXTERNAL_MULTIPLE.getName()))
                .filter(field -> {
                    // A missing key, a JSON null or a non-numeric value never matches;
                    // connectionId is not null here, so the comparison unboxes it without failing.
                    JsonNode id = readData(field).get(JSON_CONNECTION_ID);
                    return id != null && id.isNumber() && id.getIntValue() == connectionId;
                })
                .toArray(AOField[]::new);
    }

    /**
     * Writes a null connection id into the data of each field that uses the connection.
     */
    @Override
    public void removeConnectionInField(Integer connectionId) {
        // Only the fields that getByConnection matched are touched, and each is written back
        // separately.
        for (AOField field : getByConnection(connectionId)) {
            ObjectNode data = readData(field);
            // putNull keeps the key with a JSON null, which is not a number, so the field no
            // longer matches in getByConnection.
            data.putNull(JSON_CONNECTION_ID);
            field.setData(data.toString());
            // Goes through this class's save, not straight to the entity.
            save(field);
        }
    }

    /**
     * Blank, unparsable or non-object data each give a new empty object, so callers always get an
     * ObjectNode they can write to, e.g. data "[1]" yields {}.
     */
    private ObjectNode readData(AOField field) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode node = StringUtils.isBlank(field.getData()) ? null : mapper.readTree(field.getData());
            return node instanceof ObjectNode ? (ObjectNode) node : mapper.createObjectNode();
        } catch (IOException ex) {
            return mapper.createObjectNode();
        }
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOField> getEntityClass() {
        return AOField.class;
    }
}
