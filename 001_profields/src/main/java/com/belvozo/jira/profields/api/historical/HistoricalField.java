package com.belvozo.jira.profields.api.historical;

/**
 * This class represent a Historical field instance.
 */
public interface HistoricalField {

    /**
     * This method get date of register of HistoricalField.
     *
     * @return date of register.
     */
    String getDate();

    /**
     * This method get a id of HistoricalField.
     *
     * @return identifier of the field.
     */
    Integer getFieldId();

    /**
     * This method get a name of HistoricalField.
     *
     * @return Field name.
     */
    String getFieldName();

    /**
     * This method get type of HistoricalField.
     *
     * @return Field type name.
     */
    String getFieldType();

    /**
     * This method get user name of register.
     *
     * @return Register user name.
     */
    String getUserName();

    /**
     * This method get user key of register.
     *
     * @return Register user key.
     */
    String getUserKey();

    /**
     * This method return new display value of HistoricalField.
     *
     * @return New display value.
     */
    String getNewDisplay();

    /**
     * This method return new value of HistoricalField.
     *
     * @return New value.
     */
    String getNewValue();

    /**
     * This method return old display value of HistoricalField.
     *
     * @return Old display value.
     */
    String getOldDisplay();

    /**
     * This method return old value of HistoricalField.
     *
     * @return Old value.
     */
    String getOldValue();

    /**
     * This method get a id of project of HistoricalField.
     *
     * @return identifier of project.
     */
    Long getProjectId();
}
