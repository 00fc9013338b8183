/*
 * Resolves a query value to items of a list field. inputToObject keeps every item of the field, as
 * returned by ListItemService, whose value or text equals the query string;
 * inputToObjectWithValues also adds the items the list value service returns for the value and
 * field. Matches go into a HashSet to collapse repeats and come back as a list, or as null when
 * none match. Lookup errors inside the helpers are logged and skipped, but a field that is not a
 * ListField fails the cast and surfaces as a ValidationException.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ListParserImpl implements ListParser {

    private I18nHelper i18nHelper;
    private ListItemService listItemService;
    private ValueServiceFactory valueServiceFactory;

    public ListParserImpl(I18nHelper i18nHelper, ListItemService listItemService, ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.listItemService = listItemService;
        this.valueServiceFactory = valueServiceFactory;
    }

    private static final Logger LOGGER = Logger.getLogger(ListParserImpl.class);

    @Override
    public List<ListItem> inputToObject(String value, Field field) throws Exception {
        try {
            List<ListItem> list = new ArrayList<>();
            Set<ListItem> set = new HashSet<>();
            if (value != null) {
                // The cast is evaluated before fillByList is entered, so a non-list field throws
                // ClassCastException into this method's catch rather than the helper's.
                fillByList(set, value, (ListField) field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", value));
        }
    }

    @Override
    public List<ListItem> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<ListItem> list = new ArrayList<>();
            Set<ListItem> set = new HashSet<>();
            if (value != null) {
                fillByList(set, value, (ListField) field);
                fillByValueInProjects(set, value, field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", value));
        }
    }

    private void fillByList(Set<ListItem> set, String value, ListField field) {
        try {
            // Any exception from loading or filtering the items, such as an item whose value or
            // text is null, is logged and leaves the set unchanged.
            set.addAll(getDistinctValuesByValue(value, listItemService.getItems(field)));
        } catch (Exception ex) {
            LOGGER.error("Error while getting values for field: " + ex.getMessage());
            LOGGER.debug("Details: ", ex);
        }
    }

    private List<ListItem> getDistinctValuesByValue(String value, List<ListItem> values) {
        // An item matches when equals holds against either its value or its text, so one query
        // string can select several items.
        return values.stream()
                .filter(currentValue -> currentValue.getValue().equals(value) || currentValue.getText().equals(value))
                .collect(Collectors.toList());
    }

    private void fillByValueInProjects(Set<ListItem> set, String value, Field field) {
        List<ListItem> list = getListItemsInProjectValue(value, field);
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
    }

    private List<ListItem> getListItemsInProjectValue(String value, Field field) {
        try {
            return getListItemsInStore(value, field);
        } catch (Exception ex) {
            // The full stack trace goes to debug level only; returning null tells
            // fillByValueInProjects to add nothing.
            LOGGER.error("Error while getting values for field: " + ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return null;
        }
    }

	private List<ListItem> getListItemsInStore(String value, Field field) throws Exception {
		return valueServiceFactory.getListValueService().getValues(value, field);
	}
}
