/*
 * Checks whether a comma-separated expand string asks for a given tag; the class holds only static
 * helpers and cannot be instantiated.
 */
package com.belvozo.jira.profields.model;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class UtilsModel {

    public static final String EXPAND_TAG_WILDCARD = "*";
    private static final String SEPARATOR_CHARS = ",";

    private UtilsModel() { }

    public static boolean hasExpand(String expand, String tag) {
        
        String[] arrayExpand = StringUtils.split(expand, SEPARATOR_CHARS);
        if (arrayExpand != null && arrayExpand.length > 0) {
            // Each trimmed token matches when it contains the wildcard or contains the tag as a
            // substring, so " avatar,name" with tag "avatar" is true, "*" is true for any tag, and
            // a null or empty expand returns false.
            return Stream.of(arrayExpand)
                         .filter(Objects::nonNull)
                         .map(flag -> flag.trim())
                         .filter(
                             flag -> StringUtils.contains(flag, EXPAND_TAG_WILDCARD) || StringUtils.contains(flag, tag)
                         )
                         .findAny()
                         .isPresent();
        } else {
            return false;
        }
        
    }

}
