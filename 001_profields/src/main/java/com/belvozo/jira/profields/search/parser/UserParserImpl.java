/*
 * Resolves a search input string to application users by trying it as a user key and as a user
 * name through the UserManager. inputToObjectWithValues also tries the user value service for the
 * field. Matches collect in a set, so a user found by several routes appears once, and the set is
 * returned as a list, or as null when empty. Failures outside the value-service lookup become a
 * ValidationException with a localized message naming the input.
 */
package com.belvozo.jira.profields.search.parser;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserParserImpl implements UserParser {

    private static final Logger LOGGER = Logger.getLogger(UserParserImpl.class);

    private I18nHelper i18nHelper;
    private UserManager userManager;
    private ValueServiceFactory valueServiceFactory;

    public UserParserImpl(I18nHelper i18nHelper,
                          UserManager userManager,
                          ValueServiceFactory valueServiceFactory) {
        this.i18nHelper = i18nHelper;
        this.userManager = userManager;
        this.valueServiceFactory = valueServiceFactory;
    }

    @Override
    public List<ApplicationUser> inputToObject(String value, Field field) throws Exception {
        try {
            List<ApplicationUser> list = new ArrayList<>();
            //set not allow duplicate
            Set<ApplicationUser> set = new HashSet<>();
            if (value != null) {
                fillByKey(set, value);
                // Key and name are both tried with the same string; if one user has that string as
                // both key and name, the set keeps a single entry.
                fillByName(set, value);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    @Override
    public List<ApplicationUser> inputToObjectWithValues(String value, Field field) throws Exception {
        try {
            List<ApplicationUser> list = new ArrayList<>();
            //set not allow duplicate
            Set<ApplicationUser> set = new HashSet<>();
            if (value != null) {
                fillByKey(set, value);
                fillByName(set, value);
                // Value-service results merge into the same set; a failure there is logged and
                // dropped instead of rejecting the input.
                fillByValueInProjects(set, value, field);
            }
            list.addAll(set);
            return list.isEmpty() ? null : list;
        } catch (Exception ex) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", value));
        }
    }

    /**
     * Adds nothing when no user has this key, so a value that is only a user name still matches
     * through fillByName.
     */
    private void fillByKey(Set<ApplicationUser> set, String value) {
        ApplicationUser user = userManager.getUserByKey(value);
        if (user != null) set.add(user);
    }

    private void fillByName(Set<ApplicationUser> set, String value) {
        ApplicationUser user = userManager.getUserByName(value);
        if (user != null) set.add(user);
    }

    private void fillByValueInProjects(Set<ApplicationUser> set, String value, Field field) {
        List<ApplicationUser> list = getUsersInProjectValue(value, field);
        if (list != null && !list.isEmpty()) set.addAll(list);
    }

    /**
     * Returns null after logging the exception message, which fillByValueInProjects treats as no
     * matches.
     */
    private List<ApplicationUser> getUsersInProjectValue(String value, Field field) {
        try {
            return getUsersInStore(value, field);
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }

    private List<ApplicationUser> getUsersInStore(String value, Field field) throws Exception {
        return valueServiceFactory.getApplicationUserValueService().getValues(value, field);
    }

}
