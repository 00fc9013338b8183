/*
 * Static helpers that turn field values into text and pad rows of strings to a fixed width,
 * presumably for tabular export. parseValue converts a single value by checking its runtime type.
 * The padding helpers add empty strings until a row reaches the wanted length. fillListWithStrings
 * changes the caller's list in place, while getParsedValues and getContainerParsedValues work on
 * copies made by cloneList, so their inputs stay unchanged.
 */
package com.belvozo.jira.exporter.model.util;

import com.atlassian.crowd.embedded.impl.ImmutableGroup;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.model.CsvFieldContainer;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldModelUtil 
{
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private static final String EMPTY_STRING = "";
    private static final String DEFAULT_PARSED_VALUE = EMPTY_STRING;

    /**
     * isOutwardDir compares against index 1, "outward", so the order of this array matters.
     */
    public static final String LINK_DIRECTIONS[] = { "inward", "outward" };

    /**
     * Pads columnValues in place up to size with stringToFill. A list of 1 element with size 3
     * gets 2 more, and a list already at or above size is left as is.
     */
    public static void fillListWithStrings(List<String> columnValues, int size, String stringToFill)
    {
        if (columnValues.size() < size) 
        {
            for(int i = columnValues.size(); i < size; i++){
                columnValues.add(stringToFill);
            }
        }
    }

    /**
     * For every row in the container, copies it and pads the copy with empty strings up to
     * container.getMax(). All rows therefore come out at the same length, for example rows of 2
     * and 4 values with max 4 both end with 4.
     */
    public static List<List<String>> getContainerParsedValues(CsvFieldContainer container) {
        List<List<String>> parsedValues = new ArrayList<>();

        for (List<String> valueList : container.getValues()) {
            List<String> clonedValueList = cloneList(valueList);

            if (clonedValueList.size() < container.getMax()) {
                for (int i = clonedValueList.size(); i < container.getMax(); i++) {
                    clonedValueList.add(DEFAULT_PARSED_VALUE);
                }
            }

            parsedValues.add(clonedValueList);
        }

        return parsedValues;
    }

    /**
     * Same padding as above for one list, applied to a copy. A list longer than parsedSize is
     * returned whole, never truncated.
     */
    public static List<String> getParsedValues(List<String> values, int parsedSize) {
        List<String> parsedValues = cloneList(values);

        if (parsedValues.size() < parsedSize) {
            for (int i = parsedValues.size(); i < parsedSize; i++) {
                parsedValues.add(DEFAULT_PARSED_VALUE);
            }
        }

        return parsedValues;
    }

    /**
     * A null or failing source list ends in the catch, so the result is an empty list instead of
     * an exception. Padding then fills it entirely with defaults.
     */
    private static List<String> cloneList(List<String> originalList) {
        List<String> clonedList;

        try {
            clonedList = new ArrayList<>(originalList.size());
            clonedList.addAll(originalList);
        }
        catch(Exception ex) {
            clonedList = new ArrayList<>();
        }

        return clonedList;
    }

    /**
     * Converts value to text by testing its runtime type in order. A null value yields the empty
     * string. Only Double and Float go through the locale formatter; Integer, Long, Boolean and
     * Byte use String.valueOf. With beauty set, users appear by display name, and otherwise by
     * login name.
     */
    public static String parseValue(Object value, boolean beauty)
    {
        String parsedValue = EMPTY_STRING;
        // The formatter follows the current user's locale, so a Double of 1234.5 prints as
        // "1,234.5" in an English locale. It is built on every call, even for values that never
        // use it.
        DecimalFormat currentFormatter = (DecimalFormat) NumberFormat.getInstance(ComponentAccessor.getJiraAuthenticationContext().getLocale());

        if(value!=null)
        {
            if(value instanceof Double) {
                Double jDouble = (Double)value;
                parsedValue = String.valueOf(currentFormatter.format(jDouble));
            }
            else if(value instanceof Float) {
                Float jFloat = (Float)value;
                parsedValue = String.valueOf(currentFormatter.format(jFloat));
            } 
            else if(value instanceof Integer) {
                Integer jInteger = (Integer)value;
                parsedValue = String.valueOf(jInteger);
            } 
            else if(value instanceof Long) {
                Long jLong = (Long)value;
                parsedValue = String.valueOf(jLong);
            } 
            else if(value instanceof Boolean) {
                Boolean jBool = (Boolean)value;
                parsedValue = String.valueOf(jBool);
            } 
            else if(value instanceof Byte) {
                Byte jByte = (Byte)value;
                parsedValue = String.valueOf(jByte);
            } 
            else if ( value instanceof Timestamp) {
                // This is java.sql.Timestamp, which is a Date and is formatted directly.
                SimpleDateFormat sdf = new SimpleDateFormat(Constants.JIRA_DATE_FORMAT);
                Timestamp jTimestamp = (Timestamp) value;
                parsedValue = sdf.format(jTimestamp);
            } 
            else if (value instanceof Option) {
                Option jOption = (Option) value;
                parsedValue = jOption.getValue();
            } 
            else if (value instanceof ApplicationUser) {
                ApplicationUser jUser = (ApplicationUser) value;
                // The beauty flag picks the readable display name over the account name.
                parsedValue = beauty ? jUser.getDisplayName() : jUser.getName();
            } 
            else if (value instanceof ImmutableGroup) {
                ImmutableGroup jGroup = (ImmutableGroup) value;
                parsedValue = jGroup.getName();
            } 
            else if (value instanceof List<?>) 
            {
                // Each element is parsed recursively with the same beauty flag, so lists of
                // options, users or nested lists convert element by element. An empty list gives
                // the empty string.
                for (Object obj : (List<?>) value) {
                    parsedValue += parseValue(obj, beauty) + ", "; 
                }
            }
            else {
                // Any type not matched above falls back to its own toString.
                parsedValue = value.toString();
            }
        }

        return parsedValue;
    }

    public static boolean isOutwardDir(String linkDirection) {
        // Calling equals on linkDirection means a null direction throws instead of returning
        // false.
        return linkDirection.equals(LINK_DIRECTIONS[1]);
    }

}
