/*
 * Receives a filter definition from a JSON request body: name, description, PQL text, the list of
 * field ids to show, and flags for visibility, advanced mode, sidebar state and sort direction,
 * plus the sort column. Jackson fills the fields through their annotations and skips any JSON key
 * the class does not know. The Boolean accessors turn an absent flag into false, so callers need
 * no null checks on them.
 */
package com.belvozo.jira.profields.model.filter.in;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterInputModel {

    private String name;
    private String description;
    private String pql;
    /**
     * Field ids for the filter's columns; unlike the flags below, this stays null when the request
     * omits the key.
     */
    private List<Integer> fields;
    @JsonProperty("isPublic")
    private Boolean isPublicFilter;
    @JsonProperty("isAdvanced")
    private Boolean isAdvanced;
    @JsonProperty("isOpenSidebar")
    private Boolean isOpenSidebar;
    /**
     * Bound from the JSON key "sort"; its getter has no fallback, so it is null when the key is
     * missing.
     */
    @JsonProperty("sort")
    private Integer sortColumn;
    @JsonProperty("isASC")
    private Boolean isAscendingSort;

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

    public String getPql() {
        return pql;
    }

    public void setPql(String pql) {
        this.pql = pql;
    }

    /**
     * Returns false when "isPublic" was absent, e.g. a body of {"name":"x"} gives false, not null.
     */
    public Boolean isPublicFilter() {
        return isPublicFilter == null ? false : isPublicFilter;
    }

    public void isPublicFilter(Boolean isPublicFilter) {
        this.isPublicFilter = isPublicFilter;
    }

    public Boolean isAdvanced() {
        return isAdvanced == null ? false : isAdvanced;
    }

    public void isAdvanced(Boolean isAdvanced) {
        this.isAdvanced = isAdvanced;
    }

    public Boolean getIsOpenSidebar() {
        return isOpenSidebar == null ? false : isOpenSidebar;
    }

    public void setIsOpenSidebar(Boolean isOpenSidebar) {
        this.isOpenSidebar = isOpenSidebar;
    }

    public List<Integer> getFields() {
        return fields;
    }

    public void setFields(List<Integer> fields) {
        this.fields = fields;
    }

    public Integer getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(Integer sortColumn) {
        this.sortColumn = sortColumn;
    }

    public Boolean isAscendingSort() {
        return isAscendingSort == null ? false : isAscendingSort;
    }

    public void isAscendingSort(Boolean isAscendingSort) {
        this.isAscendingSort = isAscendingSort;
    }
}
