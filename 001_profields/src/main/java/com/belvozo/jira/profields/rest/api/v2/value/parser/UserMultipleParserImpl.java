/*
 * Handles REST v2 multi-user values by passing each element to the single-user parser. Input
 * strings are validated one by one and then resolved to ApplicationUsers, which are collected in a
 * HashSet so equal users collapse. Output lists are built by converting each non-null user with
 * the single-user parser and the same expand. Both input steps cast to UserParserImpl, so the
 * injected UserParser must be that class or a ClassCastException follows.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.value.in.UserMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Parser multiple UserValue in the Rest Api v2.
 */
public class UserMultipleParserImpl extends AbstractParser implements UserMultipleParser {

    private static final Logger LOGGER = Logger.getLogger(UserMultipleParserImpl.class);

    private I18nHelper i18nHelper;
    /**
     * The single-user parser that does all per-element work. The cast to UserParserImpl reaches
     * validateStringUser and parseValue, which the UserParser interface does not declare.
     */
    private UserParser userParser;

    public UserMultipleParserImpl(I18nHelper i18nHelper, UserParser userParser, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
        this.userParser = userParser;
    }

    @Override
    public List<ApplicationUser> getValueFromInputModel(UserMultiValueInputModel valueInputModel, Field field) throws Exception {

        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(UserMultiValueInputModel valueInputModel, Field field) throws Exception {

        if (valueInputModel == null) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // A null list passes and parses to null. Each element, null ones included, goes through
        // the same key-or-name check, and the first unknown user stops validation with its own
        // error.
        if (valueInputModel.getValue() != null) {

            for (String userValue : valueInputModel.getValue()) {

                ((UserParserImpl) userParser).validateStringUser(userValue);
            }
        }
    }

    @Override
    public List<UserValue> getOutputModelFromValue(List<ApplicationUser> value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public List<UserValue> getOutputModelFromValue(List<ApplicationUser> value, Field field, String expand) throws Exception {

        List<UserValue> userMultipleValue = null;

        if (value != null) {

            userMultipleValue = new ArrayList<>();

            // Null users are skipped, so the output can be shorter than the input; otherwise it
            // keeps the input order.
            for (ApplicationUser user : value) {

                if (user != null) {

                    userMultipleValue.add(userParser.getOutputModelFromValue(user, field, expand));
                }
            }
        }

        return userMultipleValue;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Entries that resolve to
     * null are dropped, and the HashSet removes equal users, so ["jdoe", "jdoe"] gives one user.
     * The result follows HashSet iteration order, not input order.
     */
    private List<ApplicationUser> parseValue(List<String> value) throws Exception {

        Set<ApplicationUser> users = null;

        if (value != null) {

            users = new HashSet<>();

            for (String userValue : value) {

                ApplicationUser user = ((UserParserImpl) userParser).parseValue(userValue);

                if (user != null) {

                    users.add(user);
                }
            }
        }

        return (users == null) ? null : new ArrayList<>(users);
    }

    @Override
    protected String getViewPath() {

        return "/template/field/user-multi/rest.vm";
    }
}
