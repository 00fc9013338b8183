/*
 * Keeps the field list of a filter in storage and checks its inputs before each change. A write
 * through saveFields first checks that the filter exists and that the field ids are accepted by
 * the field service. It then removes the filter's existing rows and creates one row per field with
 * a running position. Removal by filter, removal by field and the filter-based read each run the
 * same filter check, while the id-based read goes straight to the storage manager.
 */
package com.belvozo.jira.profields.filter;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.AOFilterField;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgrImpl;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FilterFieldsServiceImpl implements FilterFieldsService {

    private static final String I18N_EXCEPTION_FILTER_NULL = "com.belvozo.jira.i18n.exception.filter.null";
    private static final String I18N_EXCEPTION_FILTER_NOT_EXIST = "com.belvozo.jira.i18n.exception.filter.not.exist";

    private final I18nHelper i18nHelper;
    private final FieldServiceImpl fieldService;
    private final FilterFieldsMgrImpl projectFilterFieldsMgr;
    private final FilterMgr projectFilterMgr;

    /**
     * The casts require the concrete field service and field manager implementations; passing any
     * other implementation fails with ClassCastException at construction.
     */
    public FilterFieldsServiceImpl(I18nHelper i18nHelper,
                                    FieldService fieldService,
                                    FilterFieldsMgr projectFilterFieldsMgr,
                                    FilterMgr projectFilterMgr) {
        this.i18nHelper = i18nHelper;
        this.fieldService = (FieldServiceImpl) fieldService;
        this.projectFilterFieldsMgr = (FilterFieldsMgrImpl) projectFilterFieldsMgr;
        this.projectFilterMgr = projectFilterMgr;
    }

    @Override
    public void saveFields(Filter filter, List<Field> listColumns) {
        validate(filter, listColumns);
        saveFieldsWithoutValidations(filter, listColumns);
    }

    /**
     * This skips the field check but not the filter check, because delete(filter) still verifies
     * that the filter exists before clearing its rows. Clearing first means the saved list
     * replaces the previous one rather than adding to it.
     */
    public void saveFieldsWithoutValidations(Filter filter, List<Field> listColumns) {
        delete(filter);
        saveFieldsInDB(filter, listColumns);
    }

    @Override
    public void delete(Filter filter) {
        validationFilter(filter);

        projectFilterFieldsMgr.deleteByFilter(filter.getEntity());
    }

    @Override
    public void delete(Field field) {
        List<Field> listField = new ArrayList<>();
        listField.add(field);

        validationFields(listField);

        // The cast to the wrapper type is needed to reach the stored entity, so the field passed
        // in must be that wrapper class.
        projectFilterFieldsMgr.deleteByField(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getEntity());
    }

    @Override
    public <D> void fillFields(List<D> listResult, Function<AOFilterField, D> mapFields, Filter filter) {
        validationFilter(filter);
        fillFields(listResult, mapFields, filter.getId());
    }

    @Override
    public <D> void fillFields(List<D> listResult, Function<AOFilterField, D> mapFields, Integer filterId) {
        // No validation happens here, so an unknown or null id is passed unchanged to the manager.
        projectFilterFieldsMgr.fillByFilter(listResult, mapFields, filterId);
    }

    private void validate(Filter filter, List<Field> listColumns) {
        validationFilter(filter);

        validationFields(listColumns);
    }

    /**
     * A null filter and a filter that the filter manager cannot find raise different localized
     * ValidationExceptions, and the second message includes the filter id.
     */
    private void validationFilter(Filter filter) {
        if (filter == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_FILTER_NULL));
        }

        boolean isValid = validateFilter(filter);
        if (!isValid) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_FILTER_NOT_EXIST, filter.getId()));
        }
    }

    private boolean validateFilter(Filter filter) {
        return projectFilterMgr.get(filter.getId()) != null;
    }

    private void saveFieldsInDB(Filter filter, List<Field> listColumns) {
        // Positions start at 1 because of the pre-increment, so fields A, B and C are stored as
        // positions 1, 2 and 3 in list order.
        int position = 0;
        for (Field field : listColumns) {
            projectFilterFieldsMgr.create(++position, filter.getId(), field.getId());
        }
    }

    private void validationFields(List<Field> listFields) {
        // A null or empty list passes without calling the field service, so saving an empty list
        // only clears the filter's fields.
        if (listFields == null || listFields.isEmpty())  {
            return;
        }

        // Null entries are dropped before the ids are collected, so they never reach the field
        // service lookup.
        List<Integer> listFieldIds = listFields.stream().filter(Objects::nonNull).map(Field::getId).collect(Collectors.toList());
        fieldService.getFieldsWithValidationById(listFieldIds);
    }

}
