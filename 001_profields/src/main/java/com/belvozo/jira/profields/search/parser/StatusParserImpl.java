/*
 * Turns a search input string into the status items it refers to for a status field. Both entry
 * points collect matches into a set, so an item found more than once appears once. The set is then
 * returned as a list, or as null when nothing matched. inputToObject matches only by the item's
 * text, while inputToObjectWithValues also asks the status value service for matches. Any failure
 * outside the value-service lookup becomes a ValidationException carrying a localized message that
 * includes the input.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class StatusParserImpl implements StatusParser {

    private static final Logger LOGGER = Logger.getLogger(StatusParserImpl.class);

    private I18nHelper i18nHelper;
    private StatusItemService statusItemService;
    private ValueServiceFactory valueServiceFactory;

    public StatusParserImpl(I18nHelper i18nHelper,
                            StatusItemService statusItemService,
                            ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.statusItemService = statusItemService;
        this.valueServiceFactory = valueServiceFactory;
    }

    @Override
    public List<StatusItem> inputToObject(String value, Field field) throws Exception {
        // A field that is not a StatusField fails the cast inside the try and is reported as the
        // same ValidationException as a bad value; a null value skips the cast entirely and yields
        // null.
        try {
            List<StatusItem> list = new ArrayList<>();
            //set not allow duplicate
            Set<StatusItem> set = new HashSet<>();
            if (value != null) fillByText(set, value, (StatusField) field);
            list.addAll(set);
            // Callers get null, not an empty list, whenever no item matched, including for a null
            // input.
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.status.invalid", value));
        }
    }

    @Override
    public List<StatusItem> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<StatusItem> list = new ArrayList<>();
            //set not allow duplicate
            Set<StatusItem> set = new HashSet<>();
            if (value != null) {
                fillByText(set, value, (StatusField) field);
                // Runs after the text match so both sources merge into one set; errors from this
                // lookup are logged and ignored rather than rejecting the input.
                fillByValueInProjects(set, value, (StatusField) field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.status.invalid", value));
        }
    }

    private void fillByText(Set<StatusItem> set, String value, StatusField field) {
        StatusItem statusItem = statusItemService.getItemByText(field, value);
        if (statusItem != null) set.add(statusItem);
    }

    private void fillByValueInProjects(Set<StatusItem> set, String value, Field field) {
        List<StatusItem> list = getStatusItemsInProjectValue(value, field);
        if (list != null && !list.isEmpty()) set.addAll(list);
    }

    /**
     * Logs any exception from the value service and returns null, so the caller adds nothing
     * instead of failing.
     */
    private List<StatusItem> getStatusItemsInProjectValue(String value, Field field) {
        try {
            return getStatusItemsInStore(value, field);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage());
        }
        return null;
    }

    private List<StatusItem> getStatusItemsInStore(String value, Field field) throws Exception {
        return valueServiceFactory.getStatusValueService().getValues(value, field);
    }

}
