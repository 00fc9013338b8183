package com.belvozo.jira.profields.api.field.status;

import com.belvozo.jira.profields.api.field.list.ListFieldBuilder;

/**
 * This Builder class is used to Store and/or prepare the information
 * needed for creating a {@link StatusField} value object.
 */
public interface StatusFieldBuilder extends ListFieldBuilder { }
