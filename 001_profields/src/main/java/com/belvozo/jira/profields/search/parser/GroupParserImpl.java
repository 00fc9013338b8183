/*
 * Resolves a query value to groups. inputToObject looks the value up as a group name through
 * GroupManager, and inputToObjectWithValues also adds the groups that the group value service
 * returns for that value and field. Results are gathered in a HashSet so repeats from the two
 * lookups collapse, then copied to a list; an empty result is returned as null, not as an empty
 * list. Failures inside the value-service lookup are logged and ignored, while any other exception
 * becomes a ValidationException.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class GroupParserImpl implements GroupParser {

    private static final Logger LOGGER = Logger.getLogger(GroupParserImpl.class);

    private I18nHelper i18nHelper;
    private GroupManager groupManager;
    private ValueServiceFactory valueServiceFactory;

    public GroupParserImpl(I18nHelper i18nHelper, GroupManager groupManager, ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.groupManager = groupManager;
        this.valueServiceFactory = valueServiceFactory;
    }

    @Override
    public List<Group> inputToObject(String value, Field field) throws Exception {
        try {
            List<Group> list = new ArrayList<>();
            Set<Group> set = new HashSet<>();
            if (value != null) {
                fillByName(set, value);
            }
            list.addAll(set);
            // Null input and an unknown group name both reach this point with an empty set, so
            // both return null.
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    @Override
    public List<Group> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<Group> list = new ArrayList<>();
            Set<Group> set = new HashSet<>();
            if (value != null) {
                fillByName(set, value);
                // Runs after the name lookup and only adds to the set, so a failing store lookup
                // still leaves the name match in place.
                fillByValueInProjects(set, value, field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    private void fillByName(Set<Group> set, String value) {
        Group group = groupManager.getGroup(value);
        if (group != null) {
            set.add(group);
        }
    }

    private void fillByValueInProjects(Set<Group> set, String value, Field field) {
        List<Group> list = getGroupsInProjectValue(value, field);
        if (list != null && !list.isEmpty()) {
            set.addAll(list);
        }
    }

    private List<Group> getGroupsInProjectValue(String value, Field field) {
        try {
            return getGroupsInStore(value, field);
        } catch (Exception e) {
            // Only the exception message is logged; returning null makes fillByValueInProjects
            // skip the add.
            LOGGER.error(e.getMessage());
            return null;
        }
    }

	private List<Group> getGroupsInStore(String value, Field field) throws Exception {
		return valueServiceFactory.getGroupValueService().getValues(value, field);
	}

}
