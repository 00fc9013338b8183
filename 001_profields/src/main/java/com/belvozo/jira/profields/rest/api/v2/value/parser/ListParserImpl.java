package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.model.value.in.ListValueInputModel;
import com.belvozo.jira.profields.model.value.out.ListValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

/**
 * This class provides methods to parse list select fields
 */
public class ListParserImpl extends AbstractParser implements ListParser{

    // I18N
    private I18nHelper i18nHelper;

    // List item service
    private ListItemService listItemService;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param listItemService Autowired list item service
     * @param templateRenderer Autowired template renderer
     */
    public ListParserImpl(I18nHelper i18nHelper,
                          ListItemService listItemService,
                          TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.listItemService = listItemService;
    }


    /**
     * Return a list item from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return list item
     * @throws Exception
     */
    @Override
    public ListItem getValueFromInputModel(ListValueInputModel valueInputModel,
                                           Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel, field);
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field The field that use the current input model
     * @throws Exception
     */
    @Override
    public void validateInputModel(ListValueInputModel valueInputModel,
                                   Field field) throws Exception {
        // A missing input model is rejected, but a model with a null value passes and later parses
        // to null.
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        try {
            // Validate list item value
            if (valueInputModel.getValue() != null && listItemService.getItemByValue((ListField) field, valueInputModel.getValue(), valueInputModel.getParentValue()) == null) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", valueInputModel.getValue()));
            }
        } catch (Exception ex) {
            // Any failure, including the cast to ListField or the not-found exception above,
            // becomes a single invalid-list-value message.
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", valueInputModel.getValue()));
        }
    }


    /**
     * Return a list item in model format
     * @param value A list item field value
     * @param field The field that use de current list item
     * @return list item in model format
     * @throws Exception
     */
    @Override
    public ListValue getOutputModelFromValue(ListItem value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    /**
     * Return a list item in model format
     * @param value A list item field value
     * @param field The field that use de current list item
     * @param expand The parameters added for optional format
     * @return list item in model format
     * @throws Exception
     */
    @Override
    public ListValue getOutputModelFromValue(ListItem value, Field field, String expand) throws Exception {
        ListValueModel valueModel = null;

        if(value != null) {
            valueModel = new ListValueModel();
            valueModel.setValue(getListItemModel(value));
            // The formatted output is the item's display text rather than its stored value.
            valueModel.setFormatted(value.getText());

            // HTML is built from the filled model, so it must come after value and formatted are
            // set.
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }

        return valueModel;
    }


    /**
     * Return a simple list object
     * @param listItem a list select item object
     * @return Simple list object
     */
    private ListItemModel getListItemModel(ListItem listItem) {
        // The factory result is cast to ListItemModel, which assumes it builds that type for list
        // items.
        return (ListItemModel)ListItemFactory.createModel(listItem, null);
    }

    /**
     * Parse list item value
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return list item
     */
    private ListItem parseValue(ListValueInputModel valueInputModel, Field field) {
        ListItem listItem = null;

        // A null value skips the lookup and yields no item, matching what validation allows.
        if(valueInputModel.getValue() != null) {
            listItem = listItemService.getItemByValue((ListField) field, valueInputModel.getValue(), valueInputModel.getParentValue());
        }

        return listItem;
    }


    @Override
    protected String getViewPath() {
        return "/template/field/list/rest.vm";
    }

}
