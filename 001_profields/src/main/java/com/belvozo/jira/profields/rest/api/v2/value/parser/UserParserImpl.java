/*
 * Converts a REST v2 user value from an input string to a Jira ApplicationUser, and from an
 * ApplicationUser to a UserValueModel. Strings are resolved by user key first and by user name
 * second, in both validateStringUser and parseValue; both are public so the multi-user parser can
 * reuse them per element. Validation runs before parsing, so a non-null string that reaches
 * parseValue matches one of the lookups. The output wraps the user in a UserModel, uses the
 * display name as formatted text and adds HTML with avatar sizes only for the "html" expand.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.avatar.out.UserAvatarSizeModel;
import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.in.UserValueInputModel;
import com.belvozo.jira.profields.model.value.out.UserValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import org.apache.log4j.Logger;

/**
 * Parser UserValue in the Rest Api v2.
 */
public class UserParserImpl extends AbstractParser implements UserParser {

    private static final Logger LOGGER = Logger.getLogger(UserParserImpl.class);

    private I18nHelper i18nHelper;
    /**
     * Source of both lookups, by key and by name.
     */
    private UserManager userManager;

    public UserParserImpl(I18nHelper i18nHelper, UserManager userManager, TemplateRenderer templateRenderer) {

        super(templateRenderer);

        this.i18nHelper = i18nHelper;
        this.userManager = userManager;
    }

    @Override
    public ApplicationUser getValueFromInputModel(UserValueInputModel valueInputModel, Field field) throws Exception {

        // The order matters: validation rejects a null model before getValue runs.
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(UserValueInputModel valueInputModel, Field field) throws Exception {

        if (valueInputModel == null) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        validateStringUser(valueInputModel.getValue());
    }

    /**
     * Null is accepted as no user. Otherwise the name lookup runs only when the key lookup misses.
     * The catch turns any failure, including the inner not-found ValidationException, into the
     * same invalid-user message naming the input.
     */
    public void validateStringUser(String userValue) {

        try {

            if (userValue != null) {

                if (userManager.getUserByKey(userValue) == null
                        && userManager.getUserByName(userValue) == null) {

                    throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", userValue));
                }
            }

        } catch (Exception ex) {

            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid", userValue));
        }
    }

    @Override
    public UserValue getOutputModelFromValue(ApplicationUser value, Field field) throws Exception {

        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public UserValue getOutputModelFromValue(ApplicationUser value, Field field, String expand) throws Exception {

        UserValueModel valueModel = null;

        // A null user yields null instead of an empty model.
        if (value != null) {

            valueModel = new UserValueModel();

            valueModel.setValue(getUserModel(value));

            valueModel.setFormatted(value.getDisplayName());

            if (UtilsModel.hasExpand(expand, "html")) {

                // Reads the avatar sizes from the UserModel set above, so setValue must come
                // first; the result of getUserAvatarSizeModel is cast to UserAvatarSizeModel.
                UserAvatarSizeModel userAvatarSizeModel = (UserAvatarSizeModel)  valueModel.getValue().getUserAvatarSizeModel();
                valueModel.setHtml(getHtml(valueModel, userAvatarSizeModel));
            }
        }

        return valueModel;
    }

    private UserModel getUserModel(ApplicationUser user) {

        return new UserModel(user, "avatar");
    }

    /**
     * The key is tried before the name, so a string that is one user's key and another user's name
     * resolves to the key's owner. A null input returns null without any lookup.
     */
    public ApplicationUser parseValue(String value) {

        ApplicationUser user = null;

        if (value != null) {

            user = userManager.getUserByKey(value);

            if (user == null) {

                user = userManager.getUserByName(value);
            }
        }

        return user;
    }

    @Override
    protected String getViewPath() {

        return "/template/field/user/rest.vm";
    }
}
