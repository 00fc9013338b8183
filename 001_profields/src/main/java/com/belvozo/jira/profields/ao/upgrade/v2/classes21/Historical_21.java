package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v1.Historical;
import com.belvozo.jira.profields.ao.v1.HistoricalMgr;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalChange;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;

import net.java.ao.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Historical_21 implements Steps {


    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    /**
     * Each OLD_* string is a type name as stored in the old records. Its NEW_* partner is the name
     * of the matching FieldType, used only when a field has no mapped new id.
     */
    private static final String OLD_TEXTFIELD_TYPE = "textfield";
    private static final String NEW_TEXTFIELD_TYPE = FieldType.TEXT.getName();

    private static final String OLD_FLOAT_TYPE = "float";
    private static final String NEW_FLOAT_TYPE = FieldType.NUMBER.getName();

    private static final String OLD_ORIGINAL_ESTIMATE_TYPE = "originalestimate";
    private static final String NEW_ORIGINAL_ESTIMATE_TYPE = FieldType.DURATION.getName();

    private static final String OLD_DATE_TIME_TYPE = "datetime";
    private static final String NEW_DATE_TIME_TYPE = FieldType.DATE.getName();

    private static final String OLD_USER_PICKER_TYPE = "userpicker";
    private static final String NEW_USER_PICKER_TYPE = FieldType.USER.getName();

    private static final String OLD_PROJECT_PICKER_TYPE = "projectpicker";
    private static final String NEW_PROJECT_PICKER_TYPE = FieldType.PROJECT.getName();

    private static final String OLD_CUMULATIVE_TYPE = "cumulativeissuefield";
    private static final String NEW_CUMULATIVE_TYPE = FieldType.CUMULATIVE.getName();

    private static final String OLD_SCRIPT_TYPE = "scriptfield";
    private static final String NEW_SCRIPT_TYPE = FieldType.SCRIPT.getName();

    private static final String OLD_LIST_TYPE = "list";
    private static final String NEW_LIST_TYPE = FieldType.LIST.getName();

    private final ModelVersion currentVersion;

    private final HistoricalMgr oldHistoricalMgr;
    /**
     * Held as the implementation type because the constructor casts the injected manager, so any
     * other HistoricalFieldMgr implementation fails with ClassCastException at construction.
     */
    private final HistoricalFieldMgrImpl newHistoricalFieldMgr;

    private final FieldMgr fieldMgr;

    public Historical_21(ModelVersion currentVersion, HistoricalMgr oldHistoricalMgr, HistoricalFieldMgr newHistoricalFieldMgr, FieldMgr fieldMgr) {
        this.currentVersion = currentVersion;
        this.oldHistoricalMgr = oldHistoricalMgr;
        this.newHistoricalFieldMgr = (HistoricalFieldMgrImpl) newHistoricalFieldMgr;
        this.fieldMgr = fieldMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Historical data migration started");
        long num = 0;
        // A failure on any single record aborts the whole step and is rethrown as
        // UpgradeException. The success log lines are reached only when every old record was
        // saved.
        try {
            // Deletes every record the new store currently holds, so running the step again does
            // not leave entries from an earlier attempt alongside the new ones.
            newHistoricalFieldMgr.delete(newHistoricalFieldMgr.get());

            num += createAllHistoricalData(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Historical data migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("Historical data migration ends successfully, " + num + " item migrated");
        LOGGER.warn("Historical data ************************************************************************* [OK]");
    }

    private long createAllHistoricalData(ExchangeData exchangeData) {
        Historical[] listOldHistorical = getOldHistorical();
        // A null or empty old list yields 0 without building a stream.
        return listOldHistorical != null && listOldHistorical.length > 0
                ? migrateListOldHistorical(listOldHistorical, exchangeData)
                : 0;
    }

    private Historical[] getOldHistorical() {
        return oldHistoricalMgr.get();
    }

    private long migrateListOldHistorical(Historical[] listOldHistorical, ExchangeData exchangeData) {
        // The count is the number of old records processed. Because peek runs for every element
        // before the sum returns, every record is migrated; a throw stops the stream partway.
        return Arrays.stream(listOldHistorical)
                .peek(historical -> migrateHistorical(historical, exchangeData))
                .mapToLong(element -> 1L).sum();
    }

    private void migrateHistorical(Historical oldHistorical, ExchangeData exchangeData) {
        // The old record names its user by login name, which Jira's user manager resolves. A name
        // with no current user leaves the key null, while the stored full name is still carried
        // over.
        ApplicationUser appUser = getUserByName(oldHistorical.getUsername());
        String userKey = appUser == null ? null : appUser.getKey();
        String fullUserName = oldHistorical.getUsercompletename();
        Date date = oldHistorical.getLogdate();

        Long projectId = oldHistorical.getProjectid();

        // Maps the old field id to the new one through ExchangeData. The result is null when no
        // mapping exists, and that null decides how the type is resolved below.
        Integer fieldId = exchangeData.getField(oldHistorical.getFieldid());
        String fieldName = oldHistorical.getFieldname();
        String fieldType = getFieldType(fieldId, oldHistorical.getFieldtype());

        String newValue = oldHistorical.getNewvalue();
        String oldValue = oldHistorical.getOldvalue();
        String newCustomId = oldHistorical.getNewcustomid();
        String oldCustomId = oldHistorical.getOldcustomid();

        // A non-blank custom id becomes the stored value and the text moves to the display slot;
        // otherwise the text is the value and the display is null. Example: newValue "High" with
        // newCustomId "3" gives value "3" and display "High"; newCustomId "  " gives value "High"
        // and display null. The old side follows the same rule.
        String newValueMigrate = StringUtils.isBlank(newCustomId) ? newValue : newCustomId;
        String newDisplayMigrate = StringUtils.isBlank(newCustomId) ? null : newValue;
        String oldValueMigrate = StringUtils.isBlank(oldCustomId) ? oldValue : oldCustomId;
        String oldDisplayMigrate = StringUtils.isBlank(oldCustomId) ? null : oldValue;

        createNewHistorical(
                date, userKey, fullUserName, projectId, fieldId, fieldName, fieldType,
                newValueMigrate, oldValueMigrate, newDisplayMigrate, oldDisplayMigrate);
    }

    private ApplicationUser getUserByName(String userName) {
        return ComponentAccessor.getUserManager().getUserByName(userName);
    }

    private AOHistoricalField createNewHistorical(Date date, String userKey, String fullUserName, Long projectId, Integer fieldId, String fieldName, String fieldType, String newValue, String oldValue, String newDisplay, String oldDisplay) {
        try {
            ApplicationUser user = new MigrationApplicationUser(userKey, fullUserName);
            AOField field = new MigrationAOField(fieldId, fieldName, fieldType);
            HistoricalChange historicalChange = new HistoricalChange(oldValue, oldDisplay, newValue, newDisplay);

            AOHistoricalField entity = newHistoricalFieldMgr.create(date, user, projectId, field, historicalChange);
            LOGGER.warn("Historical with id (" + entity.getID() + ") migrated successfully");

            return entity;
        } catch (Exception ex) {
            // Logs every input before rethrowing so the failing record can be identified. The
            // exception then propagates up to run, which wraps it.
            LOGGER.error("Error to save Historical: date(" + date + "), userKey(" + userKey + "), fullUserName(" + fullUserName + "), projectId(" + projectId + "), fieldId(" + fieldId + "), fieldName(" + fieldName + "), fieldType(" + fieldType + "), newValue(" + newValue + "), oldValue(" + oldValue + "), newDisplay(" + newDisplay + "), oldDisplay(" + oldDisplay + ")");
            throw ex;
        }
    }

    private String getFieldType(Integer newFieldId, String oldFieldType) {
        // Mapped fields take their current type from the new field entity; unmapped ones translate
        // the old type name.
        return newFieldId == null ? getFieldType(oldFieldType) : getFieldType(newFieldId);
    }

    private String getFieldType(String oldFieldType) {
        // The comparison is made on the constant, so a null old type falls through every branch to
        // null without an exception, as does any type name not listed here.
        if (OLD_TEXTFIELD_TYPE.equals(oldFieldType)) {
            return NEW_TEXTFIELD_TYPE;
        }
        if (OLD_FLOAT_TYPE.equals(oldFieldType)) {
            return NEW_FLOAT_TYPE;
        }

        if (OLD_ORIGINAL_ESTIMATE_TYPE.equals(oldFieldType)) {
            return NEW_ORIGINAL_ESTIMATE_TYPE;
        }

        if (OLD_DATE_TIME_TYPE.equals(oldFieldType)) {
            return NEW_DATE_TIME_TYPE;
        }

        if (OLD_USER_PICKER_TYPE.equals(oldFieldType)) {
            return NEW_USER_PICKER_TYPE;
        }

        if (OLD_PROJECT_PICKER_TYPE.equals(oldFieldType)) {
            return NEW_PROJECT_PICKER_TYPE;
        }

        if (OLD_CUMULATIVE_TYPE.equals(oldFieldType)) {
            return NEW_CUMULATIVE_TYPE;
        }

        if (OLD_SCRIPT_TYPE.equals(oldFieldType)) {
            return NEW_SCRIPT_TYPE;
        }

        if (OLD_LIST_TYPE.equals(oldFieldType)) {
            return NEW_LIST_TYPE;
        }

        return null;
    }

    private String getFieldType(Integer newFieldId) {
        // Null when the new id has no stored field, which also makes the type null.
        AOField field = fieldMgr.get(newFieldId);
        return field == null ? null : field.getType();
    }

    /**
     * Inner non-static class, so each instance keeps a reference to the enclosing step. It only
     * carries the key and display name passed in.
     */
    private class MigrationApplicationUser implements ApplicationUser {

        private String userKey;
        private String fullUserName;

        public MigrationApplicationUser(String userKey, String fullUserName) {
            this.userKey = userKey;
            this.fullUserName = fullUserName;
        }

        @Override
        public String getKey() {
            // May be null when the user-name lookup found nobody.
            return this.userKey;
        }

        @Override
        public String getUsername() {
            return null;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public long getDirectoryId() {
            return 0;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public String getEmailAddress() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return this.fullUserName;
        }

        @Override
        public User getDirectoryUser() {
            return null;
        }

        @Override
        public Long getId() {
            return null;
        }
    }

    /**
     * The setters, save and init do nothing, so this object cannot be changed or persisted. Only
     * getName, getType and getID return the data it was built with.
     */
    private class MigrationAOField implements AOField {

        private Integer fieldId;
        private String fieldName;
        private String fieldType;

        public MigrationAOField(Integer fieldId, String fieldName, String fieldType) {
            this.fieldId = fieldId;
            this.fieldName = fieldName;
            this.fieldType = fieldType;
        }

        @Override
        public String getName() {
            return this.fieldName;
        }

        @Override
        public void setName(String name) {

        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public void setDescription(String description) {

        }

        @Override
        public String getType() {
            return this.fieldType;
        }

        @Override
        public void setType(String type) {

        }

        @Override
        public Long getCustomFieldId() {
            return null;
        }

        @Override
        public void setCustomFieldId(Long customFieldId) {

        }

        @Override
        public String getData() {
            return null;
        }

        @Override
        public void setData(String data) {

        }

        @Override
        public AOProjectValue[] getProjectValues() {
            // Returns an empty array rather than null, so callers can iterate it without a null
            // check.
            return new AOProjectValue[0];
        }

        @Override
        public int getID() {
            // Unboxes fieldId, so calling getID on an instance built for an unmapped field, whose
            // id is null, throws NullPointerException.
            return this.fieldId;
        }

        public void init() {

        }

        @Override
        public void save() {

        }

        public EntityManager getEntityManager() {
            return null;
        }

        public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {

        }

        public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {

        }

        public Class getEntityType() {
            return null;
        }
    }
}
