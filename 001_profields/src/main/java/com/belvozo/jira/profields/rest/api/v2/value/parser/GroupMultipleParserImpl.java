/*
 * Handles fields that hold several groups by handing each element to the single-group parser.
 * Input is validated string by string through GroupParserImpl, then parseValue resolves every
 * string to a Group, drops nulls and duplicates through a HashSet, and returns the rest as a list.
 * Output maps each non-null Group to a GroupValue through the same parser and keeps the input
 * order. The casts to GroupParserImpl require the injected GroupParser to be that class, or a
 * ClassCastException follows.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.value.in.GroupMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class GroupMultipleParserImpl extends AbstractParser implements GroupMultipleParser {

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Static Fields
    // ---------------------------------------------------------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger(GroupMultipleParserImpl.class);

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Fields
    // ---------------------------------------------------------------------------------------------------------------

    private I18nHelper i18nHelper;
    /**
     * Single-group parser used for validation, conversion and output of every element.
     */
    private GroupParser groupParser;

    // ---------------------------------------------------------------------------------------------------------------
    // -- Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public GroupMultipleParserImpl(I18nHelper i18nHelper, GroupParser groupParser, TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
        this.groupParser = groupParser;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Get value from input
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public List<Group> getValueFromInputModel(GroupMultiValueInputModel valueInputModel, Field field)
            throws Exception {
        // Validation must come before parseValue so each string is checked before it is resolved,
        // and a null model throws here instead of a NullPointerException on getValue.
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    @Override
    public void validateInputModel(GroupMultiValueInputModel valueInputModel, Field field) throws Exception {
        // Only the whole model is null-checked here; individual entries are checked below.
        if (valueInputModel == null) {
            throw new ValidationException(
                    i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }

        // A null list is allowed and converts to null; an empty list passes and converts to an
        // empty list.
        if(valueInputModel.getValue() != null) {
            // Each entry goes through the single-group parser's string check, so every string is
            // validated by the same rule as a single-group field.
            for(String groupValue : valueInputModel.getValue()) {
                ((GroupParserImpl) groupParser).validateStringGroup(groupValue);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Build output values
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public List<GroupValue> getOutputModelFromValue(List<Group> value, Field field) throws Exception {
        // With no expand, no element is asked for HTML.
        return getOutputModelFromValue(value, field, null);
    }

    @Override
    public List<GroupValue> getOutputModelFromValue(List<Group> value, Field field, String expand)
            throws Exception {
        List<GroupValue> multipleValue = null;
        // A null list returns null, not an empty list.
        if (value != null) {
            multipleValue = new ArrayList<>();

            for(Group group : value) {
                // Null groups are skipped, so [g1, null, g2] yields two entries.
                if(group != null) {
                    // The expand is passed through, so each GroupValue decides on its own whether
                    // to attach HTML.
                    multipleValue.add(groupParser.getOutputModelFromValue(group, field, expand));
                }
            }
        }
        return multipleValue;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Additional
    // ---------------------------------------------------------------------------------------------------------------

    private List<Group> parseValue(List<String> value) throws Exception {
        Set<Group> groups = null;
        if (value != null) {
            // The HashSet collapses duplicates by Group equality, so naming the same group twice
            // stores it once, and the order of the result is not the input order.
            groups = new HashSet<Group>();
            for(String groupValue : value) {
                Group group = ((GroupParserImpl) groupParser).parseValue(groupValue);
                // Entries for which the single parser returns null are left out instead of failing
                // the whole list.
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        // Copying into an ArrayList gives callers a List, while a null input stays null.
        return groups == null ? null : new ArrayList<>(groups);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- HTML
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    protected String getViewPath() {
        // Template that getHtml renders for multi-group values.
        return "/template/field/group-multi/rest.vm";
    }

}
