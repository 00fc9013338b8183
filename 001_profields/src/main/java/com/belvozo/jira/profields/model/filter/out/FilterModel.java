/*
 * Builds the outgoing JSON view of a saved filter. Most properties are read live from a wrapped
 * Filter, which is built from an AO entity when one is given. The sort column and the column list
 * are turned into FieldModel objects once, at construction. The column list is filled by asking
 * the OSGi-registered FilterService for this filter's fields by id and mapping each one through
 * FieldFactory.
 */
package com.belvozo.jira.profields.model.filter.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.api.filter.FilterService;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.filter.FilterServiceImpl;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.impl.filter.wrapper.FilterImpl;
import com.belvozo.jira.profields.model.field.out.FieldModel;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterModel {

    private Filter filter;
    /**
     * Starts empty, is replaced during construction by fillColumnsInModel and afterwards only by
     * setFields.
     */
    private List fields = new ArrayList<>();
    private FieldModel sortColumn;

    public FilterModel(AOFilter entity, String expand) {
        this(new FilterImpl(entity), expand);
    }

    public FilterModel(Filter filter, String expand) {
        // The filter must be set before completeModel, since both fill steps read it, through
        // getSortColumn and getId.
        this.filter = filter;
        completeModel(expand);
    }

    @JsonProperty
    public Integer getId() {
        return filter.getId();
    }

    @JsonProperty
    public String getName() {
        return filter.getName();
    }

    @JsonProperty
    public String getDescription() {
        return filter.getDescription();
    }

    @JsonProperty
    public String getPQL() {
        return filter.getPQL();
    }

    @JsonProperty(value = "isPublic")
    public Boolean isPublic() {
        return filter.isPublic();
    }

    @JsonProperty(value = "isAdvanced")
    public Boolean isAdvanced() {
        return filter.isAdvanced();
    }

    @JsonProperty(value = "isOpenSidebar")
    public Boolean isOpenSidebar() {
        return filter.isOpenSidebar();
    }

    @JsonProperty
    public String getOwner() {
        return filter.getOwner();
    }

    @JsonProperty
    public List getFields() {
        return fields;
    }

    public void setFields(List<FieldModel> listFieldModel) {
        // Copies the given list, so later changes to the caller's list do not show in this model.
        fields = new ArrayList<>(listFieldModel);
    }

    @JsonProperty(value = "sort")
    public FieldModel getSortColumn() {
        return sortColumn;
    }

    @JsonProperty(value = "isASC")
    public Boolean isAscendingSort() {
        return filter.isAscendingSort();
    }

    private void completeModel(String expand) {
        fillSortColumnInModel(expand);
        fillColumnsInModel(expand);
    }

    private void fillSortColumnInModel(String expand) {
        // Converts the filter's sort column into a FieldModel once, so getSortColumn returns that
        // fixed result rather than re-reading the filter.
        sortColumn = FieldFactory.createModel(filter.getSortColumn(), null);
    }

    private void fillColumnsInModel(String expand) {
        // Looks up the FilterService registered in OSGi and uses it as FilterServiceImpl, whose
        // fillListFieldByFilter is called below.
        FilterServiceImpl filterService = (FilterServiceImpl) ComponentAccessor.getOSGiComponentInstanceOfType(FilterService.class);
        List<FieldModel> listField = new ArrayList<>();
        // The service fills listField for this filter's id, using the lambda to turn each field
        // into a FieldModel; the filled list then replaces the empty default.
        filterService.fillListFieldByFilter(listField, (field) -> FieldFactory.createModel(field, null), getId());
        fields = listField;
    }
}
