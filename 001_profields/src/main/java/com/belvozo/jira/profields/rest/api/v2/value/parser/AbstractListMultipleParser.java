/*
 * Base for multi-valued list parsers that turns a list of ListItem values into ListValue output by
 * handing each element to a single-item ListParser. The subclass chooses the input model type T,
 * while this class fixes the output conversion and the template path that AbstractParser.getHtml
 * renders. Output keeps the input order, skips null elements, and returns null for a null list.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.model.value.in.ValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListMultipleParser<T extends ValueInputModel> extends AbstractParser implements ValueMultipleParser<ListItem, ListValue, T> {

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Fields
    // ---------------------------------------------------------------------------------------------------------------

    private I18nHelper i18nHelper;
    /**
     * Single-item parser that receives each list element, so the shape of every ListValue in the
     * result, including any expand handling, is decided there.
     */
    private ListParser listParser;

    // ---------------------------------------------------------------------------------------------------------------
    // -- Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public AbstractListMultipleParser(TemplateRenderer templateRenderer, I18nHelper i18nHelper, ListParser listParser) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.listParser = listParser;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- HTML
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    protected String getViewPath() {
        // Template path that AbstractParser.getHtml renders whenever HTML is produced through this
        // parser.
        return "/template/field/list-multi/rest.vm";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Build output values
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public List<ListValue> getOutputModelFromValue(List<ListItem> value, Field field, String expand) throws Exception {
        // A null input stays null, while an empty list comes back as an empty list, so the two
        // cases stay distinguishable downstream.
        List<ListValue> valueList = null;
        if (value != null) {
            valueList = new ArrayList<>();

            for(ListItem listItem : value) {
                // Null elements are skipped, so the result can be shorter than the input: [a,
                // null, b] yields two ListValues.
                if(listItem != null) {
                    // The expand string is passed through unchanged, so each item decides on its
                    // own whether to attach HTML.
                    valueList.add(listParser.getOutputModelFromValue(listItem, field, expand));
                }
            }
        }
        return valueList;
    }

    @Override
    public List<ListValue> getOutputModelFromValue(List<ListItem> value, Field field) throws Exception {
        // Passing null as expand means the item parser is never asked for HTML.
        return getOutputModelFromValue(value, field, null);
    }
}
