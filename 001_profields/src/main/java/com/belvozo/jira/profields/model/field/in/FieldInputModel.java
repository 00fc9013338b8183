package com.belvozo.jira.profields.model.field.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Request body for creating or updating a field; only the properties of the field's type are read,
 * unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldInputModel {

    /**
     * Every property is optional in the JSON. A value not sent stays null, so readers must tell an
     * absent value from false or empty.
     */
    private String name;
    private String description;
    private String type;
    private Long roleId;
    /**
     * Null when absent, so an update keeps the field's current setting.
     */
    private Boolean customField;
    /** Cumulative fields: the summed field. */
    private String fieldId;
    /** Script fields: the groovy code. */
    private String code;
    /** List fields: parent list field. */
    private Integer parentId;
    /**
     * The setter is named hasCustomIds rather than setCustomIds, so bean naming would not tie it
     * to this property. The explicit name keeps the JSON key "customIds" bound.
     */
    @JsonProperty("customIds")
    private Boolean customIds;
    /** External list fields: connection id and query. */
    private Integer connection;
    private String query;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Boolean getCustomField() {
        return customField;
    }

    public void setCustomField(Boolean customField) {
        this.customField = customField;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the boxed value as sent, which is null when absent. Unboxing it straight into a
     * boolean would throw.
     */
    public Boolean hasCustomIds() {
        return customIds;
    }

    public void hasCustomIds(Boolean customIds) {
        this.customIds = customIds;
    }

    public Integer getConnection() {
        return connection;
    }

    public void setConnection(Integer connection) {
        this.connection = connection;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
