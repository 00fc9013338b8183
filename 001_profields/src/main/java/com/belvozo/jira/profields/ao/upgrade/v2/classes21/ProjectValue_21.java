/*
 * Migrates stored project field values from the old store into the new one. run deletes the new
 * values, then maps each old value's field, and that field's parent, to new field IDs through the
 * exchange data, which must already hold those mappings. Where the old row has a custom ID, that
 * ID becomes the stored value and the old value becomes its display text. Duration and date values
 * are then reformatted according to the new field's type. Rows that fail isValid are logged and
 * skipped, and any exception is logged and rethrown as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.ProjectValue;
import com.belvozo.jira.profields.ao.v1.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgrImpl;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ProjectValue_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final ProjectValueMgr oldProjectValueMgr;
    private final ProjectValueMgrImpl newProjectValueMgr;
    private final FieldMgr fieldMgr;

    public ProjectValue_21(ModelVersion currentVersion, ProjectValueMgr oldProjectValueMgr,
                           com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr newProjectValueMgr, FieldMgr fieldMgr) {
        this.currentVersion = currentVersion;
        this.oldProjectValueMgr = oldProjectValueMgr;
        // The cast requires a ProjectValueMgrImpl, because the step calls
        // createWithoutDeletingChildren on it.
        this.newProjectValueMgr = (ProjectValueMgrImpl) newProjectValueMgr;
        this.fieldMgr = fieldMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Project Values migration started");
        long num = 0;

        try {
            // Clearing the new values first means the result holds only migrated rows.
            newProjectValueMgr.delete(newProjectValueMgr.get());
            num += createAllProjectValues(exchangeData);

        } catch (Exception ex) {
            LOGGER.error("Project Values migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("Project Values migration ends successfully, " + num + " configurations migrated");
        LOGGER.warn("Project Values ************************************************************************** [OK]");
    }

    private long createAllProjectValues(ExchangeData exchangeData) {
        ProjectValue[] listProjectValues = getOldProjectValues();

        long num = 0;
        if (listProjectValues != null && listProjectValues.length > 0) {
            num = migrateListOldProjectValues(listProjectValues, exchangeData);
        }

        return num;
    }

    private ProjectValue[] getOldProjectValues() {
        return oldProjectValueMgr.get();
    }

    /**
     * Each element adds 1 whether it was saved or skipped, so the total equals the array length.
     */
    private long migrateListOldProjectValues(ProjectValue[] projectValues, ExchangeData exchangeData) {
        return Arrays.stream(projectValues)
                .peek(projectValue -> migrateProjectValue(projectValue, exchangeData))
                .mapToLong(element -> 1L).sum();
    }

    private void migrateProjectValue(ProjectValue projectValue, ExchangeData exchangeData) {
        Long projectId = projectValue.getProjectid();
        // A value with no old field gets null for both IDs and is later rejected by isValid.
        Integer fieldId = projectValue.getField() == null ? null : exchangeData.getField(projectValue.getField().getID());
        String value = projectValue.getValue();
        String customId = projectValue.getCustomid();
        String parentValue = projectValue.getParentcustomid();
        Integer parentId = projectValue.getField() == null ? null : exchangeData.getField(projectValue.getField().getIdparent());

        // For example, value "High" with custom ID "3" is stored as value "3" with display "High".
        // With a blank custom ID, "High" is stored as the value with a null display.
        String valueMigrate = StringUtils.isBlank(customId) ? value : customId;
        String displayMigrate = StringUtils.isBlank(customId) ? null : value;
        // Formatting is keyed by the new field ID, so the type comes from the new field
        // definition.
        String formatValueMigrate = formatValue(fieldId, valueMigrate);

        if (isValid(formatValueMigrate, fieldId, projectId)) {
            createNewProjectValue(projectId, fieldId, formatValueMigrate, displayMigrate, parentValue, parentId);
        } else {
            LOGGER.warn("No migrated Project Value: projectId(" + projectId + "), fieldId(" + fieldId + "), value(" + value + "), display(" + displayMigrate + "), parentValue(" + parentValue + "), parentId(" + parentId + ")");
        }
    }

    /**
     * Requires positive project and field IDs and a non-blank formatted value. The parent ID may
     * be null.
     */
    private boolean isValid(String value, Integer fieldId, Long projectId) {
        return projectId != null && projectId > 0 && fieldId != null && fieldId > 0 && StringUtils.isNotBlank(value);
    }

    /**
     * A failed save is logged with all its inputs and rethrown, so one bad value aborts the step
     * through run.
     */
    private AOProjectValue createNewProjectValue(Long projectId, Integer fieldId, String value, String display, String parentValue, Integer parentId) {
        try {
            final AOProjectValue entity = newProjectValueMgr.createWithoutDeletingChildren(projectId, fieldId, value, display, parentValue, parentId);
            LOGGER.warn("Project Value (" + entity.getID() + ") migrated successfully");
            return entity;
        } catch (Exception ex) {
            LOGGER.error("Error to save Project Value: projectId(" + projectId + "), fieldId(" + fieldId + "), value(" + value + "), display(" + display + "), parentValue(" + parentValue + "), parentId(" + parentId + ")");
            throw ex;
        }
    }

    /**
     * Returns the value unchanged when the field ID or value is missing or the new field is not
     * found. Otherwise it formats the value by the field's type.
     */
    private String formatValue(Integer fieldId, String value) {
        if (fieldId == null || StringUtils.isBlank(value)) {
            return value;
        }

        final AOField fieldEntity = fieldMgr.get(fieldId);
        if (fieldEntity == null) {
            return value;
        }

        return formatValueByType(fieldEntity.getType(), value);
    }

    /**
     * Only duration and date types are changed; every other type is returned as it is.
     */
    private String formatValueByType(String type, String value) {
        if (FieldType.DURATION.isEquals(type)) {
            // A non-numeric duration throws NumberFormatException and aborts the step; a blank one
            // never gets here, and isValid drops it. For nonzero values 90000 becomes "90"; 0 stays
            // as it is.
            final Long valueLong = Long.valueOf(value);
            return valueLong != 0 ? String.valueOf(valueLong / 1000) : value;
        }

        if (FieldType.DATE.isEquals(type)) {
            return formatDate(value);
        }

        return value;
    }

    /**
     * If parsing fails, the input is returned unchanged, so a value that does not match the input
     * pattern is stored as it was.
     */
    private String formatDate(String value) {
        try {
            final Date initDate = new SimpleDateFormat("dd/mm/yyyy").parse(value);
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
            return formatter.format(initDate);
        } catch (Exception ex) {
            return value;
        }
    }

}
