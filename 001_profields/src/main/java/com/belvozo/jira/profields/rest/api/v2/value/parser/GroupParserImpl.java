package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.group.out.GroupModel;
import com.belvozo.jira.profields.model.value.in.GroupValueInputModel;
import com.belvozo.jira.profields.model.value.out.GroupValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

import org.apache.log4j.Logger;

/**
 * This class provides methods to parse group fields
 */
public class GroupParserImpl extends AbstractParser implements GroupParser {

    // Logger
    private final static Logger LOGGER = Logger.getLogger(GroupParserImpl.class);

    // I18N
    private I18nHelper i18nHelper;

    // Jira group manager
    private GroupManager groupManager;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param groupManager Autowired group manager
     * @param templateRenderer Autowired template renderer
     */
    public GroupParserImpl(I18nHelper i18nHelper, GroupManager groupManager, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.groupManager = groupManager;
    }


    /**
     * get group from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return A group
     * @throws Exception
     */
    @Override
    public Group getValueFromInputModel(GroupValueInputModel valueInputModel,
                                        Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        // Validation runs first, so parseValue only sees names that resolved to a group or are
        // null.
        return parseValue(valueInputModel.getValue());
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @throws Exception
     */
    @Override
    public void validateInputModel(GroupValueInputModel valueInputModel,
                                   Field field) throws Exception {

        // A missing input model is rejected outright, unlike a model whose value is null.
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        validateStringGroup(valueInputModel.getValue());
    }

    /**
     * Validate group name
     * @param groupValue Group name
     */
    public void validateStringGroup(String groupValue) {

        try {
            // A null name passes validation and later parses to a null group, so null means "no
            // group" rather than an error.
            if (groupValue != null && groupManager.getGroup(groupValue) == null) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.group.invalid", groupValue));
            }
        }catch (Exception ex){
            // Any failure of the lookup, including the not-found exception thrown just above, is
            // reported with the same invalid-group message.
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.group.invalid", groupValue));
        }

    }


    /**
     * Return a group in model format
     * @param value A group value
     * @param field The field that use de current group
     * @return group in model format
     * @throws Exception
     */
    @Override
    public GroupValue getOutputModelFromValue(Group value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    /**
     * Return a group in model format
     * @throws Exception
     */
    @Override
    public GroupValue getOutputModelFromValue(Group value, Field field, String expand) throws Exception {
        GroupValueModel valueModel = null;

        // A null group yields a null output model rather than an empty one.
        if(value != null) {
            valueModel = new GroupValueModel();
            valueModel.setValue(getGroupModel(value));
            // The formatted text is the plain group name, for example "developers".
            valueModel.setFormatted(value.getName());

            // HTML is rendered only when the expand parameter asks for it, and after value and
            // formatted are set, since the template reads this model.
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }

        return valueModel;
    }


    /**
     * Return a simple group object
     * @param group a jira group object
     * @return Simpe group object
     */
    private GroupModel getGroupModel(Group group){
        return new GroupModel(group);
    }

    /**
     * Parse group value
     * @param value group name
     * @return jira group
     */
    public Group parseValue(String value) {
        Group group = null;

        if(value != null) {
            group = groupManager.getGroup(value);
        }

        return group;
    }

    /**
     * Return the template renderer path
     */
    @Override
    protected String getViewPath() {
        return "/template/field/group/rest.vm";
    }

}
