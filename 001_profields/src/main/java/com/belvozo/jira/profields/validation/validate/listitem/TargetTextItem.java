package com.belvozo.jira.profields.validation.validate.listitem;

/**
 * Text list item target, which adds the displayed text.
 */
public interface TargetTextItem extends TargetListItem {

    /**
     * Has its own length rule, separate from the rule on the custom id value.
     */
    String getText();
}
