package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.value.in.ListMultiValueWithParentInputModel;
import com.belvozo.jira.profields.model.value.in.ListValueInputModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class provides methods to parse list multiple select fields with parent
 */
public class ListMultipleWithParentParserImpl extends AbstractListMultipleParser<ListMultiValueWithParentInputModel> implements ListMultipleWithParentParser{

    // I18N
    private I18nHelper i18nHelper;

    // List parser
    private ListParser listParser;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param listParser Autowired list parser
     * @param templateRenderer Autowired template renderer
     */
    public ListMultipleWithParentParserImpl(I18nHelper i18nHelper,
                                            ListParser listParser,
                                            TemplateRenderer templateRenderer) {
        super(templateRenderer, i18nHelper, listParser);
        this.i18nHelper = i18nHelper;
        this.listParser = listParser;
    }


    /**
     * Return an array of list items from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use the current input model
     * @return A list of list items
     * @throws Exception
     */
    @Override
    public List<ListItem> getValueFromInputModel(ListMultiValueWithParentInputModel valueInputModel,
                                                 Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue(), field);
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field The field that use the current input model
     * @throws Exception
     */
    @Override
    public void validateInputModel(ListMultiValueWithParentInputModel valueInputModel,
                                   Field field) throws Exception {
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // Validate every list item value
        if (valueInputModel.getValue() != null) {
            for(ListValueInputModel listValueInputModel : valueInputModel.getValue()) {
                listParser.validateInputModel(listValueInputModel, field);
            }
        }
    }


    /**
     * Parse an array of values
     * @param value An array of List Values
     * @param field The field that use the current input model
     * @return An array of list items
     * @throws Exception
     */
    private List<ListItem> parseValue(List<ListValueInputModel> value, Field field) throws Exception{
        Set<ListItem> listItems = null;

        // Get every list item
        if(value != null) {
            listItems = new HashSet<ListItem>();
            for (ListValueInputModel listValueInputModel : value) {
                // The single-list parser validates each element again before resolving it, which
                // means a bad element can throw here too.
                ListItem listItem = listParser.getValueFromInputModel(listValueInputModel, field);
                if(listItem != null) {
                    // The set removes duplicate items, so order is lost and repeated values count
                    // once.
                    listItems.add(listItem);
                }
            }
        }

        // A null input list gives null, while an empty list gives an empty list.
        return listItems == null ? null : new ArrayList<>(listItems);
    }
}
