package com.belvozo.jira.profields.validation.validate.filter;

import com.belvozo.jira.profields.validation.TargetValidate;

/**
 * Data checked when a filter is saved.
 */
public interface TargetFilter extends TargetValidate {

    /**
     * Get the Filter name
     *
     * @return {@link String}
     */
    String getName();

    /**
     * Get the Filter description
     *
     * @return {@link String}
     */
    String getDescription();

    /**
     * Get the Filter PQL
     *
     * @return {@link String}
     */
    String getPQL();

}
