/*
 * Stores the field values of projects, one row per value. Each row holds the display text,
 * lower-case copies of the value and display, and the parent field and parent value used by
 * dependent list fields. Before inserting, create deletes the project's child rows whose parent
 * value is no longer among the field's values; the migration path skips that step. save refreshes
 * the lower-case copies so later reads stay in step. Large IN searches are split into blocks of
 * MAX_BLOCK values, one query per block.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.ao.v2.AoBaseManagerImpl;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;
import com.belvozo.jira.profields.historical.annotation.HistoricalType;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentModelData;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.java.ao.DBParam;
import net.java.ao.Query;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_DISPLAY;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_FIELD;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_ID;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_LOWER_DISPLAY;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_LOWER_VALUE;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_PARENT;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_PARENT_ID;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_PROJECT;
import static com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue.COLUMN_VALUE;

/**
 * Field values of the projects; every change is written to the field value history. PARENT_ID is
 * the id of the parent field and PARENT_VALUE the value of the parent field the row depends on.
 * Searches compare the lower-case copy of the value, so they ignore case.
 */
@HistoricalClass(type = HistoricalType.FIELD)
public class ProjectValueMgrImpl extends AoBaseManagerImpl<AOProjectValue, Integer> implements ProjectValueMgr {

    private static final String QUERY_PROJECT = " " + COLUMN_PROJECT + " = ? ";
    private static final String QUERY_FIELD = " " + COLUMN_FIELD + " = ? ";
    private static final String QUERY_VALUE = " " + COLUMN_VALUE + " = ? ";
    private static final String QUERY_PARENT_VALUE = " " + COLUMN_PARENT + " = ? ";
    private static final String QUERY_PARENT_ID = " " + COLUMN_PARENT_ID + " = ? ";
    private static final String QUERY_FIELD_AND_PROJECT = QUERY_FIELD + "AND" + QUERY_PROJECT;
    private static final String QUERY_FIELD_AND_VALUE = QUERY_FIELD + "AND" + QUERY_VALUE;
    private static final String QUERY_PROJECT_AND_PARENT_ID = QUERY_PROJECT + "AND" + QUERY_PARENT_ID;
    /**
     * Bind order is the parent field id, the parent value, then the project id, as
     * getForParentField passes them.
     */
    private static final String QUERY_PARENT_FIELD = QUERY_PARENT_ID + "AND" + QUERY_PARENT_VALUE + "AND" + QUERY_PROJECT;
    /**
     * The placeholder is expanded to each block's size; the field id is bound first, then the
     * lower-case values.
     */
    private static final String QUERY_FIELD_AND_LOWER_VALUE_IN =
            QUERY_FIELD + "AND " + COLUMN_LOWER_VALUE + " IN ( " + PLACEHOLDER + " ) ";

    /**
     * Sorting by the lower-case display orders names without regard to case, while ORDER_BY_VALUE
     * sorts the raw value.
     */
    private static final String ORDER_BY_DISPLAY = COLUMN_LOWER_DISPLAY + " ASC";
    private static final String ORDER_BY_VALUE = COLUMN_VALUE + " ASC";

    private static final String[] ALL_FIELDS = {
            COLUMN_ID,
            COLUMN_PROJECT,
            COLUMN_FIELD,
            COLUMN_DISPLAY,
            COLUMN_LOWER_DISPLAY,
            COLUMN_VALUE,
            COLUMN_LOWER_VALUE,
            COLUMN_PARENT,
            COLUMN_PARENT_ID
    };

    public ProjectValueMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    /**
     * The parent field id is taken from the field's data.
     */
    @Override
    public AOProjectValue create(Long projectId, AOField field, String value, String display, String parentValue) {
        Validate.isTrue(field != null, "Field is required");
        // The null check comes first because both field.getID() and field.getData() are called on
        // the field.
        return create(projectId, field.getID(), value, display, parentValue,
                new ListParentModelData(field.getData()).getParentListId());
    }

    /**
     * Before the insert, deletes the project's values of child fields whose parent value is no
     * longer a value of this field.
     */
    @HistoricalMethod
    public AOProjectValue create(Long projectId, Integer fieldId, String value, String display, String parentValue, Integer parentId) {
        Validate.isTrue(projectId != null && fieldId != null, "Project and field are required");
        // Example: the project has values A and B for this field and the new value is C, so values
        // is {A, B, C}. A child row with parent value D is then deleted, while children under A, B
        // or C stay. Existing values are not removed here, so they count as still present.
        Set<String> values = Arrays.stream(getByFieldAndProject(fieldId, projectId))
                .map(AOProjectValue::getValue).collect(Collectors.toSet());
        values.add(value);
        // Children are picked by project and by PARENT_ID equal to this field's id, so only rows
        // whose parent field is this one are checked.
        delete(Arrays.stream(getByFilter(QUERY_PROJECT_AND_PARENT_ID, projectId, fieldId))
                .filter(child -> !values.contains(child.getParentValue()))
                .toArray(AOProjectValue[]::new));
        return insert(projectId, fieldId, value, display, parentValue, parentId);
    }

    /**
     * The insert alone, for the migration, where parents and children come in any order.
     */
    @HistoricalMethod
    public AOProjectValue createWithoutDeletingChildren(Long projectId, Integer fieldId, String value, String display, String parentValue, Integer parentId) {
        // Same checks as create, but no child rows are looked at, so a child inserted before its
        // parent is not removed.
        Validate.isTrue(projectId != null && fieldId != null, "Project and field are required");
        return insert(projectId, fieldId, value, display, parentValue, parentId);
    }

    private AOProjectValue insert(Long projectId, Integer fieldId, String value, String display, String parentValue, Integer parentId) {
        // The lower-case copies are computed here from value and display; StringUtils.lowerCase
        // keeps null as null.
        return super.create(
                new DBParam(COLUMN_PROJECT, projectId),
                new DBParam(COLUMN_FIELD, fieldId),
                new DBParam(COLUMN_VALUE, value),
                new DBParam(COLUMN_LOWER_VALUE, StringUtils.lowerCase(value)),
                new DBParam(COLUMN_DISPLAY, display),
                new DBParam(COLUMN_LOWER_DISPLAY, StringUtils.lowerCase(display)),
                new DBParam(COLUMN_PARENT, parentValue),
                new DBParam(COLUMN_PARENT_ID, parentId)
        );
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.UPDATE)
    public void save(AOProjectValue projectValue) {
        // Recomputed on every save, so the lower-case copies follow any setValue or setDisplay
        // made before it; projectValue must not be null.
        projectValue.setLowerValue(StringUtils.lowerCase(projectValue.getValue()));
        projectValue.setLowerDisplay(StringUtils.lowerCase(projectValue.getDisplay()));
        super.save(projectValue);
    }

    @Override
    @HistoricalMethod(action = HistoricalOperation.DELETE)
    public void delete(AOProjectValue... projectValues) {
        if (projectValues != null) {
            // loads the field relation while the row exists, for the history entry written after the delete
            Arrays.stream(projectValues).filter(Objects::nonNull).forEach(AOProjectValue::getField);
        }
        super.delete(projectValues);
    }

    @Override
    public AOProjectValue[] getByProject(Long projectId) {
        return getByFilter(QUERY_PROJECT, projectId);
    }

    @Override
    public AOProjectValue[] getByProjectWithStream(Long projectId) {
        return getByFilterWithStream(QUERY_PROJECT, projectId);
    }

    /**
     * Rows whose value is the given custom id.
     */
    @Override
    public AOProjectValue[] getByCustom(String customId) {
        // Compares the VALUE column, not the lower-case copy.
        return getByFilter(QUERY_VALUE, customId);
    }

    @Override
    public AOProjectValue[] getByCustomWithStream(String customId) {
        return getByFilterWithStream(QUERY_VALUE, customId);
    }

    @Override
    public AOProjectValue[] getByParentCustom(String customId) {
        // Matches the parent value column on its own, across every project and parent field.
        return getByFilter(QUERY_PARENT_VALUE, customId);
    }

    @Override
    public AOProjectValue[] getByParentCustomWithStream(String customId) {
        return getByFilterWithStream(QUERY_PARENT_VALUE, customId);
    }

    @Override
    public AOProjectValue[] getByField(Integer fieldId) {
        return getByFilter(QUERY_FIELD, fieldId);
    }

    @Override
    public AOProjectValue[] getByFieldWithStream(Integer fieldId) {
        return getByFilterWithStream(QUERY_FIELD, fieldId);
    }

    /**
     * The project's values of the child fields of fieldId under the given parent value.
     */
    @Override
    public AOProjectValue[] getForParentField(Integer fieldId, String parentValue, Long projectId) {
        // Example: fieldId 7, parent value "x" and project 10 give the rows of project 10 whose
        // parent field is 7 and whose parent value is "x".
        return getByFilter(QUERY_PARENT_FIELD, fieldId, parentValue, projectId);
    }

    /**
     * Matches PARENT_ID alone, across every project.
     */
    @Override
    public AOProjectValue[] getByParentId(Integer projectValueId) {
        return getByFilter(QUERY_PARENT_ID, projectValueId);
    }

    @Override
    public AOProjectValue[] getByFieldAndProject(Integer fieldId, Long projectId) {
        // All of this field's values in one project; create uses it to collect the values still
        // present.
        return getByFilter(QUERY_FIELD_AND_PROJECT, fieldId, projectId);
    }

    @Override
    public AOProjectValue[] getByFieldAndValue(Integer fieldId, String value) {
        return getByFilter(QUERY_FIELD_AND_VALUE, fieldId, value);
    }

    /**
     * Without value (IS and IS NOT) every row of the field; for LIKE the rows containing the
     * value; otherwise the rows whose value compares to it with the operation's operator.
     */
    @Override
    public <D> void fillByFieldAndValue(List<D> list, Integer fieldId, String value, OperationSQLType operation,
                                        Function<AOProjectValue, ? extends D> mapFunction) {
        if (value == null) {
            fill(list, mapFunction, QUERY_FIELD, fieldId);
        } else {
            String lowerValue = StringUtils.lowerCase(value);
            // Operators are compared by their SQL text. operation must not be null here, while the
            // null-value branch above never reads it.
            boolean like = OperationSQLType.LIKE.getSql().equals(operation.getSql());
            // The operator's SQL is put into the query text, and only the field id and the value
            // are bound. For example, LIKE with "Ab" binds "%ab%", so rows whose lower-case value
            // contains "ab" anywhere match.
            fill(list, mapFunction, QUERY_FIELD + "AND " + COLUMN_LOWER_VALUE + " " + operation.getSql() + " ? ", fieldId,
                    like ? "%" + lowerValue + "%" : lowerValue);
        }
    }

    /**
     * Rows whose value is one of the values; null values are skipped.
     */
    @Override
    public <D> void fillByFieldAndValueInOperator(List<D> list, Integer fieldId, Object[] values,
                                                  Function<AOProjectValue, ? extends D> mapFunction) {
        // Null entries are dropped and the rest are turned into lower-case strings through
        // toString(), so the comparison against LOWER_VALUE ignores case. A null array runs no
        // query at all.
        Object[] lowerValues = values == null ? new Object[0] : Arrays.stream(values).filter(Objects::nonNull)
                .map(value -> StringUtils.lowerCase(value.toString())).toArray();
        // Example: with 2 × MAX_BLOCK + 1 values the loop runs three queries, the last binding a
        // single value; the results of each go into list.
        for (int i = 0; i < lowerValues.length; i += MAX_BLOCK) {
            Object[] block = Arrays.copyOfRange(lowerValues, i, Math.min(lowerValues.length, i + MAX_BLOCK));
            fill(list, mapFunction, replacePlaceholderWithData(QUERY_FIELD_AND_LOWER_VALUE_IN, block.length),
                    ArrayUtils.addAll(new Object[]{fieldId}, block));
        }
    }

    @Override
    public <D> void fillFieldValues(List<D> list, Long projectId, Function<AOProjectValue, D> mapFunction) {
        fill(list, mapFunction, QUERY_PROJECT, projectId);
    }

    @Override
    public void iterateProjectValues(Long projectId, Consumer<AOProjectValue> c) {
        // Streams rows to the consumer rather than building an array. The select lists
        // getFields(), with the project id as the only bind value.
        stream(Query.select(getFields()).where(QUERY_PROJECT, projectId), c);
    }

    @Override
    public <D> void fillByFieldWithDisplayOrder(List<D> list, Integer fieldId, Function<AOProjectValue, D> mapFunction) {
        // Ordering uses the lower-case display, so "apple" and "Banana" sort as apple, then
        // Banana.
        fillWithOrder(list, mapFunction, QUERY_FIELD, ORDER_BY_DISPLAY, fieldId);
    }

    @Override
    public <D> void fillByFieldWithValueOrder(List<D> list, Integer fieldId, Function<AOProjectValue, D> mapFunction) {
        fillWithOrder(list, mapFunction, QUERY_FIELD, ORDER_BY_VALUE, fieldId);
    }

    @Override
    protected String[] getArrayFields() {
        return ALL_FIELDS;
    }

    @Override
    protected Class<AOProjectValue> getEntityClass() {
        return AOProjectValue.class;
    }
}
