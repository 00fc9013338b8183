/*
 * Resolves a query value to items of a priority field. inputToObject asks PriorityItemService for
 * the item whose text matches the value; inputToObjectWithValues also adds the items the priority
 * value service returns for the value and field. A HashSet merges the two sources, and the methods
 * return null instead of an empty list when nothing is found. Errors from the value service are
 * logged and dropped, while a field that is not a PriorityField, or an exception from the text
 * lookup, becomes a ValidationException.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PriorityParserImpl implements PriorityParser {

    private static final Logger LOGGER = Logger.getLogger(PriorityParserImpl.class);
    private I18nHelper i18nHelper;
    private PriorityItemService priorityItemService;
    private ValueServiceFactory valueServiceFactory;

    public PriorityParserImpl(I18nHelper i18nHelper, PriorityItemService priorityItemService, ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.priorityItemService = priorityItemService;
        this.valueServiceFactory = valueServiceFactory;
    }

    @Override
    public List<PriorityItem> inputToObject(String value, Field field) throws Exception {
        try {
            List<PriorityItem> list = new ArrayList<>();
            Set<PriorityItem> set = new HashSet<>();
            if (value != null) {
                // The cast to PriorityField happens inside the try, so a wrong field type is
                // reported with the priority-invalid message.
                fillByText(set, value, (PriorityField) field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.priority.invalid", value));
        }
    }

    @Override
    public List<PriorityItem> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<PriorityItem> list = new ArrayList<>();
            Set<PriorityItem> set = new HashSet<>();
            if (value != null) {
                fillByText(set, value, (PriorityField) field);
                // Added after the text match; if the store returns that same item again, the set
                // absorbs the duplicate.
                fillByValueInProjects(set, value, field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.priority.invalid", value));
        }
    }

    private void fillByText(Set<PriorityItem> set, String value, PriorityField field) {
        // The lookup is by text only and yields at most one item; a null result adds nothing.
        PriorityItem priorityItem = priorityItemService.getItemByText(field, value);
        if (priorityItem != null) {
            set.add(priorityItem);
        }
    }

    private void fillByValueInProjects(Set<PriorityItem> set, String value, Field field) {
        List<PriorityItem> list = getPriorityItemsInProjectValue(value, field);
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
    }

    private List<PriorityItem> getPriorityItemsInProjectValue(String value, Field field) {
        try {
            return getPriorityItemsInStore(value, field);
        } catch (Exception ex) {
            // Only the exception message is logged; fillByValueInProjects ignores the null return.
            LOGGER.error(ex.getMessage());
            return null;
        }
    }

	private List<PriorityItem> getPriorityItemsInStore(String value, Field field) throws Exception {
		return valueServiceFactory.getPriorityValueService().getValues(value, field);
	}
}
