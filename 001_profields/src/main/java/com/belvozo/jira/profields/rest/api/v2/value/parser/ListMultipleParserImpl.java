package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.api.field.list.ListField;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.value.in.ListMultiValueInputModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class provides methods to parse list multiple select fields
 */
public class ListMultipleParserImpl extends AbstractListMultipleParser<ListMultiValueInputModel> implements ListMultipleParser{

    // I18N
    private I18nHelper i18nHelper;

    //List item
    private ListItemService listItemService;


    /**
     * Autowired contructor
     * @param i18nHelper Autowired I18NHelper
     * @param listParser Autowired list parser
     * @param listItemService Autowired list item service
     * @param templateRenderer Autowired template renderer
     */
    public ListMultipleParserImpl(I18nHelper i18nHelper,
                                  ListParser listParser,
                                  ListItemService listItemService,
                                  TemplateRenderer templateRenderer) {
        super(templateRenderer, i18nHelper, listParser);
        this.i18nHelper = i18nHelper;
        this.listItemService = listItemService;
    }


    /**
     * Return an array of list items from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return A list of list items
     * @throws Exception
     */
    @Override
    public List<ListItem> getValueFromInputModel(ListMultiValueInputModel valueInputModel,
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
    public void validateInputModel(ListMultiValueInputModel valueInputModel,
                                   Field field) throws Exception {
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // A null list is valid and clears the value
        if (valueInputModel.getValue() == null) {
            return;
        }

        // Validate every list item value
        for(String listValue : valueInputModel.getValue()) {
            try {
                if (listItemService.getItemByValue((ListField) field, listValue) == null) {
                    throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", listValue));
                }
            } catch (Exception ex) {
                // Every lookup failure, including a field that is not a ListField and the
                // not-found exception above, is reported as an invalid list value.
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.list.invalid", listValue));
            }
        }
    }


    /**
     * Parse an array of values
     * @param value An array of List Values
     * @param field The field that use de current input
     * @return An array of list items
     * @throws Exception
     */
    private List<ListItem> parseValue(List<String> value, Field field) throws Exception{
        Set<ListItem> listItems = null;

        // Get every list item
        if(value != null) {
            // Duplicate values map to the same item and are collapsed by the set, so the result
            // order is not the input order.
            listItems = new HashSet<ListItem>();
            for (String listValue : value) {
                // Null entries and values with no matching item are skipped silently.
                if (listValue != null) {
                    ListItem listItem = listItemService.getItemByValue((ListField) field, listValue);
                    if (listItem != null) {
                        listItems.add(listItem);
                    }
                }
            }
        }

        // A null input list gives null, while an empty input list gives an empty list.
        return listItems == null ? null : new ArrayList<>(listItems);
    }

}
