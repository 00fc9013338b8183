package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;
import com.belvozo.jira.profields.model.value.in.PriorityValueInputModel;
import com.belvozo.jira.profields.model.value.out.PriorityValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.PriorityValue;

/**
 * This class provides methods to parse priority fields
 */
public class PriorityParserImpl extends AbstractParser implements PriorityParser{

    // I18N
    private I18nHelper i18nHelper;

    // Priority item service
    private PriorityItemService priorityItemService;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param priorityItemService Autowired priority item service
     * @param templateRenderer Autowired template renderer
     */
    public PriorityParserImpl(I18nHelper i18nHelper,
                              PriorityItemService priorityItemService,
                              TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.priorityItemService = priorityItemService;
    }


    /**
     * Return a priority item value from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current priority item
     * @return A priority item value from input model
     * @throws Exception
     */
    @Override
    public PriorityItem getValueFromInputModel(PriorityValueInputModel valueInputModel,
                                               Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue(), field);
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @throws Exception
     */
    @Override
    public void validateInputModel(PriorityValueInputModel valueInputModel,
                                   Field field) throws Exception {
        // A missing model is rejected, but a null value is accepted and parses to no priority.
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        try {
            // Priorities are looked up by display text for this field, so a name unknown to the
            // field is invalid.
            if (valueInputModel.getValue() != null && priorityItemService.getItemByText((PriorityField) field, valueInputModel.getValue()) == null) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.get.priority.invalid", valueInputModel.getValue()));
            }
        } catch (Exception ex) {
            // Any failure, including the cast to PriorityField or the not-found exception above,
            // is reported with the invalid-priority message.
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.get.priority.invalid", valueInputModel.getValue()));
        }
    }


    /**
     * Return a priority item in model format
     * @param value A priority item value
     * @param field The field that use de current priority item
     * @return priority item in model format
     * @throws Exception
     */
    @Override
    public PriorityValue getOutputModelFromValue(PriorityItem value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    /**
     * Return a priority item in model format
     * @param value A priority item value
     * @param field The field that use de current priority item
     * @param expand The parameters added for optional format
     * @return priority item in model format
     * @throws Exception
     */
    @Override
    public PriorityValue getOutputModelFromValue(PriorityItem value, Field field, String expand) throws Exception {
        PriorityValueModel valueModel = null;

        if(value != null) {
            valueModel = new PriorityValueModel();
            valueModel.setValue(getPriorityItemModel(value));
            // The formatted output is the priority's text, as used for the lookup.
            valueModel.setFormatted(value.getText());

            // HTML is added only when requested, after value and formatted are set, since the
            // template uses the model.
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }

        return valueModel;
    }


    /**
     * Return a simple priority item object
     * @param priorityItem a priority select item object
     * @return Simple priority item object
     */
    private PriorityItemModel getPriorityItemModel(PriorityItem priorityItem){
        return new PriorityItemModel(priorityItem);
    }

    /**
     * Return a priority item value from input model
     * @param value A priority value
     * @param field The field that use de current priority item
     * @return A priority item value
     */
    private PriorityItem parseValue(String value, Field field) {
        PriorityItem priorityItem = null;

        // A null value skips the lookup and yields null, which matches what validation lets
        // through.
        if(value != null) {
            priorityItem = priorityItemService.getItemByText((PriorityField) field, value);
        }

        return priorityItem;
    }

    /**
     * Return the template renderer path
     */
    @Override
    protected String getViewPath() {
        return "/template/field/priority/rest.vm";
    }

}
