package com.belvozo.jira.profields.validation.validate.layout;

import com.belvozo.jira.profields.validation.TargetValidate;

/**
 * Layout data checked when a layout is created or updated; the structure is checked apart.
 */
public interface TargetLayout extends TargetValidate {

    /**
     * May be null; the validator's rules receive it as is.
     */
    String getName();

    String getDescription();
}
