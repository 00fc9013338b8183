/*
 * Adapts a multi-user field, a list of UserValue objects, to the column contract. The raw value is
 * the list of UserModel objects. The formatted value is built in two steps: getSourceTexts runs
 * each user's display name through formatLink, then getValueAllOptions joins the results with
 * commas.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * UserMultiValueColumn class.
 * </p>
 *
 */
public class UserMultiValueColumn extends AbstractValueColumn<List<UserValue>, List<UserModel>, String> {

    /**
     * <p>Constructor for UserMultiValueColumn.</p>
     *
     * @param fieldModel a {@link com.belvozo.jira.profields.model.value.out.FieldValueModel} object.
     */
    public UserMultiValueColumn(FieldValueModel fieldModel) {
        super(fieldModel);
    }
	
	/**
	 * <p>Constructor for UserMultiValueColumn.</p>
	 */
	public UserMultiValueColumn(){}

    /** {@inheritDoc} */
    @Override
    protected List<UserModel> getValueColumn(List<UserValue> fieldValue) {
        // Null and empty input both give a new empty list, so the raw value is never null;
        // TableRowComparator then orders such lists by their joined display names.
        return fieldValue == null || fieldValue.isEmpty()
                ? new ArrayList<>()
                : fieldValue.stream().map(UserValue::getValue).collect(Collectors.toList());
    }


    /** {@inheritDoc} */
    @Override
    protected String getFormattedValueColumn(List<UserValue> fieldValue) {
        List<String> options = getSourceTexts(fieldValue);
        // A null list stays null through both steps, and an empty list becomes an empty string.
        // For two users the result is the two formatLink outputs joined by a bare comma with no
        // space.
        return getValueAllOptions(options);
    }

    /**
     * <p>getValueAllOptions.</p>
     *
     * @param options a {@link java.util.List} object.
     * @return a {@link java.lang.String} object.
     */
    protected String getValueAllOptions(List<String> options) {
        return options == null ? null : StringUtils.join(options, ",");
    }

    /**
     * <p>getSourceTexts.</p>
     *
     * @param listMultiValue a {@link java.util.List} object.
     * @return a {@link java.util.List} object.
     */
    protected List<String> getSourceTexts(List<UserValue> listMultiValue) {
        List<String> listModelTextList = new ArrayList<>();
        
        if(listMultiValue == null)
            return null;
        
        for (UserValue userValue : listMultiValue) {
            listModelTextList.add(formatLink(userValue.getValue().getDisplayname()));
        }
        return listModelTextList;
    }

}
