/*
 * Copies every v1 field record into the v2 field store as one step of an Active Objects upgrade.
 * run first clears the v2 fields, then migrates groups of v1 records selected by custom field type
 * key: the six general types, then cumulative, script and list fields. Each group is read in
 * ascending ID order by changeFields, turned into a type-specific builder, written through
 * createField, and its old-to-new ID pair is stored in the shared ExchangeData. List fields come
 * last because they look up their parent's new ID in that same ExchangeData. Any exception stops
 * the run and is rethrown as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldMgr;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgrImpl;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.groovy.ScriptSourceType;
import com.belvozo.jira.profields.impl.field.type.cumulativefield.CumulativeFieldBuilderImpl;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralFieldBuilderImpl;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtFieldBuilderImpl;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldBuilder;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldBuilderImpl;
import com.belvozo.jira.profields.impl.field.type.scriptfield.ScriptFieldBuilderImpl;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.java.ao.Query;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Move Profields Fields v1 to v2 active objects.
 */
public class Fields_21 implements Steps {
    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    /**
     * Each OLD_ key is the v1 custom field type key used to select records, and the NEW_ value
     * next to it is the v2 type name given to the migrated field.
     */
    private static final String OLD_TEXTFIELD_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:textfield";
    private static final String NEW_TEXTFIELD_TYPE = FieldType.TEXT.getName();

    private static final String OLD_FLOAT_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:float";
    private static final String NEW_FLOAT_TYPE = FieldType.NUMBER.getName();

    private static final String OLD_ORIGINAL_ESTIMATE_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:originalestimate";
    private static final String NEW_ORIGINAL_ESTIMATE_TYPE = FieldType.DURATION.getName();

    private static final String OLD_DATE_TIME_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";
    private static final String NEW_DATE_TIME_TYPE = FieldType.DATE.getName();

    private static final String OLD_USER_PICKER_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:userpicker";
    private static final String NEW_USER_PICKER_TYPE = FieldType.USER.getName();
    private static final String NEW_USER_PICKER_TYPE_MULTI = FieldType.USER_MULTIPLE.getName();

    private static final String OLD_PROJECT_PICKER_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:projectpicker";
    private static final String NEW_PROJECT_PICKER_TYPE = FieldType.PROJECT.getName();
    private static final String NEW_PROJECT_PICKER_TYPE_MULTI = FieldType.PROJECT_MULTIPLE.getName();

    private static final String OLD_CUMULATIVE_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:cumulativeissuefield";

    private static final String OLD_SCRIPT_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:scriptfield";

    private static final String OLD_LIST_TYPE = "com.atlassian.jira.plugin.system.customfieldtypes:list";

    private static final String SELECT_QUERY = "SELECT";
    /**
     * Where clause with a single placeholder; getOldFields binds it to one of the OLD_ type keys.
     */
    private static String QUERY_TYPE = " CUSTOMFIELDTYPEKEY = ? ";

    private ModelVersion currentVersion;
    private FieldMgrImpl newFieldMgr;
    private FieldMgr oldFieldMgr;

    public Fields_21(ModelVersion currentVersion, FieldMgr oldFieldMgr,
            com.belvozo.jira.profields.ao.v2.field.FieldMgr newFieldMgr) {
        this.currentVersion = currentVersion;
        this.oldFieldMgr = oldFieldMgr;
        // The cast throws ClassCastException at construction if the manager passed in is not a
        // FieldMgrImpl.
        this.newFieldMgr = (FieldMgrImpl) newFieldMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Fields migration started");
        long num = 0;
        try {
            // Deletes the fields returned by get() before any insert, so rows from an earlier
            // attempt are not kept next to the new ones.
            newFieldMgr.delete(newFieldMgr.get());
            // The order of these calls matters: list fields are migrated after all other groups,
            // because their parent IDs are looked up in the ExchangeData that the earlier groups
            // fill.
            num += createAllGeneralField(exchangeData);
            num += createAllCummulativeField(exchangeData);
            num += createAllScriptField(exchangeData);
            num += createAllListField(exchangeData);
        } catch (Exception ex) {
            // Only the message is logged here; createField has already logged the failing field's
            // values. Rows created before the failure are not removed by this method.
            LOGGER.error("Fields migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("Fields migration ends successfully, " + num + " fields migrated");
        LOGGER.warn("Fields ************************************************************************** [OK]");
    }

    /**
     * Adds the counts of the six general type groups; each helper returns the number of v1 records
     * it migrated.
     */
    private long createAllGeneralField(ExchangeData exchangeData) {
        long num = 0;
        num += migrateTextField(exchangeData);
        num += migrateFloat(exchangeData);
        num += migrateOriginalEstimate(exchangeData);
        num += migrateDateTime(exchangeData);
        num += migrateUserPicker(exchangeData);
        num += migrateProjectPicker(exchangeData);
        return num;
    }

    private Long migrateTextField(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_TEXTFIELD_TYPE,
                field -> createGeneralField(NEW_TEXTFIELD_TYPE, field, exchangeData));
    }

    private Long migrateFloat(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_FLOAT_TYPE,
                field -> createGeneralField(NEW_FLOAT_TYPE, field, exchangeData));
    }

    private Long migrateOriginalEstimate(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_ORIGINAL_ESTIMATE_TYPE,
                field -> createGeneralField(NEW_ORIGINAL_ESTIMATE_TYPE, field, exchangeData));
    }

    private Long migrateDateTime(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_DATE_TIME_TYPE,
                field -> createGeneralField(NEW_DATE_TIME_TYPE, field, exchangeData));
    }

    private Long migrateUserPicker(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_USER_PICKER_TYPE, field -> {
                    // The v1 multiselect flag selects between the single-user and multiple-user v2
                    // type.
                    String fieldType = field.isMultiselect() ? NEW_USER_PICKER_TYPE_MULTI : NEW_USER_PICKER_TYPE;
                    createGeneralField(fieldType, field, exchangeData);
                }
        );
    }

    private Long migrateProjectPicker(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_PROJECT_PICKER_TYPE, field -> {
                    // Same rule as for user pickers: multiselect records become the
                    // multiple-project type.
                    String fieldType = field.isMultiselect() ? NEW_PROJECT_PICKER_TYPE_MULTI : NEW_PROJECT_PICKER_TYPE;
                    createGeneralField(fieldType, field, exchangeData);
                }
        );
    }

    private void createGeneralField(String type, Field fieldOld, ExchangeData exchangeData) {
        // The builder is looked up from the v2 type name, so each NEW_ constant passed in must be
        // a key that getFieldTypeByKey recognises.
        GeneralFieldBuilderImpl builder = new GeneralFieldBuilderImpl(FieldType.getFieldTypeByKey(type));
        // Common properties
        builder.setProjectRoleId(fieldOld.getProjectrole() == null || fieldOld.getProjectrole() == 0 ? null : fieldOld.getProjectrole());
        builder.setDescription(fieldOld.getDescription());
        builder.setName(fieldOld.getName());

        // The builder only collects the properties and produces the serialized model data; the v2
        // row itself is written by createField, which also keeps the old custom field ID.
        AOField aoField = createField(builder.getFieldTypeName(), builder.getName(), builder.getDescription(), fieldOld.getCustomfieldId(), builder.getModel().getData());

        // Records the old ID to new ID pair; createListField reads these pairs to translate parent
        // IDs.
        exchangeData.addField(fieldOld.getID(), aoField.getID());
    }

    private Long createAllCummulativeField(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_CUMULATIVE_TYPE,
                fieldOld -> createCumulativeField(fieldOld, exchangeData));
    }

    private void createCumulativeField(Field fieldOld, ExchangeData exchangeData) {
        CumulativeFieldBuilderImpl builder = new CumulativeFieldBuilderImpl();
        // Common properties
        builder.setProjectRoleId(fieldOld.getProjectrole() == null || fieldOld.getProjectrole() == 0 ? null : fieldOld.getProjectrole());
        builder.setName(fieldOld.getName());
        builder.setDescription(fieldOld.getDescription());
        // Cumulative fields also carry the issue field ID from the v1 record into the model data.
        builder.setFieldId(fieldOld.getIssuefieldid());

        AOField aoField = createField(builder.getType().getName(), builder.getName(), builder.getDescription(), fieldOld.getCustomfieldId(), builder.getModel().getData());

        exchangeData.addField(fieldOld.getID(), aoField.getID());
    }

    private Long createAllScriptField(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_SCRIPT_TYPE,
                fieldOld -> createScriptField(fieldOld, exchangeData));
    }

    private void createScriptField(Field fieldOld, ExchangeData exchangeData) {
        ScriptFieldBuilderImpl builder = new ScriptFieldBuilderImpl();
        // Common properties
        builder.setProjectRoleId(fieldOld.getProjectrole() == null || fieldOld.getProjectrole() == 0 ? null : fieldOld.getProjectrole());
        builder.setName(fieldOld.getName());
        builder.setDescription(fieldOld.getDescription());
        // The script body comes either straight from the record or from a file, as chosen in
        // getCodeOfField.
        builder.setCode(getCodeOfField(fieldOld));

        AOField aoField = createField(builder.getType().getName(), builder.getName(), builder.getDescription(), fieldOld.getCustomfieldId(), builder.getModel().getData());

        exchangeData.addField(fieldOld.getID(), aoField.getID());
    }

    private String getCodeOfField(Field fieldOld) {
        // When the source type equals the INLINE name, getScriptcode holds the code itself; for
        // any other value, including null, it is treated as a file path.
        return ScriptSourceType.INLINE.getName().equals(fieldOld.getScriptsourcetype()) ? fieldOld.getScriptcode() : getCodeInFile(fieldOld);
    }

    private String getCodeInFile(Field fieldOld) {
        StringBuilder code = new StringBuilder();
        String fileName = fieldOld.getScriptcode();
        // Each line is appended followed by a newline, so a file with lines "a" and "b" yields
        // "a\nb\n".
        try (Stream<String> stream = Files.lines(Paths.get(fileName))) {
            stream.forEach(line -> code.append(line).append('\n'));
        } catch (IOException e) {
            // If the file cannot be opened, only a warning is logged and an empty string is
            // returned, so the script field is still created, with no code.
            LOGGER.warn("Error getting code of script file");
        }
        return code.toString();
    }


    private Long createAllListField(ExchangeData exchangeData) {
        return changeFields(QUERY_TYPE, OLD_LIST_TYPE,
                fieldOld -> createListField(fieldOld, exchangeData));
    }

    private void createListField(Field fieldOld, ExchangeData exchangeData) {
        // The two flags choose one of four list types in createListFieldBuilder.
        boolean isExternal = fieldOld.isExternal();
        boolean isMulti = fieldOld.isMultiselect();
        ListParentFieldBuilder builder = createListFieldBuilder(isExternal, isMulti);
        // Common properties
        builder.setProjectRoleId(fieldOld.getProjectrole() == null || fieldOld.getProjectrole() == 0 ? null : fieldOld.getProjectrole());
        builder.setName(fieldOld.getName());
        builder.setDescription(fieldOld.getDescription());
        builder.hasCustomIds(true);
        // The parent's v2 ID is read from the pairs recorded earlier in this run, so it depends on
        // the parent having been migrated before this record, either in an earlier group or with a
        // lower ID in this group.
        Integer parentId = exchangeData.getField(fieldOld.getIdparent());
        builder.setParentId(parentId);

        if (isExternal) {
            // The cast holds because createListFieldBuilder returns a ListExtFieldBuilderImpl
            // whenever isExternal is true.
            fillConnectionInBuilder(fieldOld, (ListExtFieldBuilderImpl) builder, exchangeData);
        }

        AOField aoField = createField(builder.getType().getName(), builder.getName(), builder.getDescription(), fieldOld.getCustomfieldId(), builder.getModel().getData());

        exchangeData.addField(fieldOld.getID(), aoField.getID());
    }

    private ListParentFieldBuilder createListFieldBuilder(boolean isExternal, boolean isMulti) {
        // Plain lists use ListParentFieldBuilderImpl and external lists use
        // ListExtFieldBuilderImpl, each with a single or multiple type chosen by isMulti.
        if (!isExternal && !isMulti) return new ListParentFieldBuilderImpl(FieldType.LIST);
        else if (!isExternal && isMulti) return new ListParentFieldBuilderImpl(FieldType.LIST_MULTIPLE);
        else if (isExternal && !isMulti) return new ListExtFieldBuilderImpl(FieldType.LIST_EXTERNAL);
        else if (isExternal && isMulti) return new ListExtFieldBuilderImpl(FieldType.LIST_EXTERNAL_MULTIPLE);
        else return null;
    }

    private void fillConnectionInBuilder(Field fieldOld, ListExtFieldBuilderImpl builder, ExchangeData exchangeData) {
        // A record with no connection gives a null old ID, and that null is passed to the lookup.
        Integer oldConnectionId = fieldOld.getConnection() == null ? null : fieldOld.getConnection().getID();
        Integer newConnectionId = exchangeData.getConnection(oldConnectionId);
        // When no new connection ID is found, the builder keeps no connection ID and the field is
        // still migrated after a warning.
        if (newConnectionId != null) builder.setConnectionId(newConnectionId);
        else LOGGER.warn("Connection not found");
        builder.setQuery(formatQuery(fieldOld.getQuery()));
    }

    private String formatQuery(String oldQuery) {
        String query = oldQuery;
        // Null or blank queries are returned unchanged; otherwise "name FROM t" becomes "SELECT
        // name FROM t", while "select name FROM t" is kept as is, because the prefix check ignores
        // case.
        if (StringUtils.isNotBlank(oldQuery)) {
            query = StringUtils.startsWithIgnoreCase(oldQuery, SELECT_QUERY) ? oldQuery : SELECT_QUERY + " " + oldQuery;
        }
        return query;
    }

    /**
     * Change Field List
     */
    private Long changeFields(String query, String parameter, Consumer<? super Field> consumer) {
        // Null or empty results return 0. The stream is sequential, so records are logged and
        // migrated one at a time in the ID order from getOldFields. An exception thrown by the
        // consumer propagates out and stops the remaining records of the group.
        Field[] fields = getOldFields(query, parameter);
        if (fields != null && fields.length > 0) {
            // Every field is migrated in peek; the sum counts them, so it equals fields.length.
            return Stream.of(fields)
                    .peek(field -> LOGGER.warn("Migrating field " + field.getName() + "(" + field.getID() + ") of type " + field.getCustomfieldtypekey()))
                    .peek(consumer::accept)
                    .mapToLong(element -> 1L).sum();
        } else return 0L;
    }

    /**
     * Create field in v2
     */
    private AOField createField(String type, String name, String description, Long customFieldId, String data) {
        try {
            // Name and description are cut to the v2 maximum lengths; type, custom field ID and
            // data are passed through unchanged.
            AOField aoField = newFieldMgr.create(
                    type,
                    truncate(name, ProfieldsLength.NAME_MAX),
                    truncate(description, ProfieldsLength.DESCRIPTION_MAX),
                    customFieldId,
                    data
            );

            // The log shows the full name, even when the stored name was truncated.
            LOGGER.warn("Field " + name + "(" + aoField.getID() + ") migrated successfully");
            LOGGER.warn("");
            return aoField;

        } catch (Exception ex) {
            // All the values are logged before the same exception is rethrown, so run reports the
            // failure with this context already logged; the rethrow needs no throws clause because
            // the try body throws no checked exceptions.
            LOGGER.error(
                    "Error to save Field: " +
                            "type(" + type + "), " +
                            "name(" + name + "), " +
                            "description(" + description + "), " +
                            "customFieldId(" + customFieldId + "), " +
                            "data(" + data + ")"
            );
            throw ex;
        }
    }

    /**
     * Truncate text if it is longer than size
     *
     * @param text Text with length
     * @param size Max size of text
     */
    private String truncate(String text, Integer size) {
        // Null text is returned as is; with size 5, "abcdefg" becomes "abcde" and "abc" is
        // unchanged.
        return text != null && text.length() > size ? text.substring(0, size) : text;
    }

    /**
     * Get Field from V1
     */
    private Field[] getOldFields(String sentence, String... parameters) {
        // The varargs array is cast to Object[] so each string is bound to its own placeholder,
        // and results are sorted by ascending ID so records are migrated in the order of their v1
        // IDs.
        return oldFieldMgr.get(Query.select()
                .where(sentence, (Object[]) parameters)
                .order("ID ASC"));
    }
}
