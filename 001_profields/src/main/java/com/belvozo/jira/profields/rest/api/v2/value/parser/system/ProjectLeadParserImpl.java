/*
 * Converts the project lead, a Jira ApplicationUser, into a ProjectLeadValue for REST output. The
 * user is wrapped in a UserModel built with the "avatar" argument, and the user's display name
 * becomes the formatted text. When the expand requests html, the avatar size model is read back
 * from that UserModel and passed to getHtml together with the value model. A null user yields
 * null, and both input methods throw a localized message naming the field type.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.avatar.out.UserAvatarSizeModel;
import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.model.value.out.system.ProjectLeadValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectLeadValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.AbstractParser;

public class ProjectLeadParserImpl extends AbstractParser implements ProjectLeadParser {

    private I18nHelper i18nHelper;

    public ProjectLeadParserImpl(I18nHelper i18nHelper, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }

    @Override
    public ApplicationUser getValueFromInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public void validateInputModel(FakeValueInputModel valueInputModel, Field field) throws Exception {
        throw new Exception(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.unable", field.getType().getName()));
    }

    @Override
    public ProjectLeadValue getOutputModelFromValue(ApplicationUser value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public ProjectLeadValue getOutputModelFromValue(ApplicationUser value, Field field, String expand) throws Exception {
        ProjectLeadValueModel valueModel = null;
        if (value != null) {
            valueModel = new ProjectLeadValueModel();
            valueModel.setValue(getUserModel(value));
            valueModel.setFormatted(value.getDisplayName());
            if (UtilsModel.hasExpand(expand, "html")) {
                // The value must be set first, because the avatar size model is read from it. The
                // cast requires the UserModel to return a UserAvatarSizeModel here.
                UserAvatarSizeModel userAvatarSizeModel = (UserAvatarSizeModel) valueModel.getValue().getUserAvatarSizeModel();
                valueModel.setHtml(getHtml(valueModel, userAvatarSizeModel));
            }
        }
        return valueModel;
    }

    private UserModel getUserModel(ApplicationUser value) {
        return new UserModel(value, "avatar");
    }

    @Override
    protected String getViewPath() {
        return "/template/field/system/lead/rest.vm";
    }

}
