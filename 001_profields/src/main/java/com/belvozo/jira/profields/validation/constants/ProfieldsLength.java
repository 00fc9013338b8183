/*
 * Upper bounds in characters for text inputs; DescriptionLengthRule accepts a description up to
 * DESCRIPTION_MAX, so 250 characters pass and 251 fail.
 */
package com.belvozo.jira.profields.validation.constants;

public class ProfieldsLength {

    public static final Integer NAME_MAX = 50;
    public static final Integer DESCRIPTION_MAX = 250;
    public static final Integer LAYOUT_NAME_MAX = 30;
    public static final Integer LAYOUT_DESCRIPTION_MAX = 100;
    public static final Integer VIEW_ITEM_NAME_MAX = 250;
    public static final Integer LIST_ITEM_VALUE = 250;

    /**
     * Prevents instantiation of this holder of constants.
     */
    private ProfieldsLength(){}

}
