/*
 * Gathers the list, status and priority builder contracts under one type. Its self-type parameter
 * makes chained setters return ListFieldBuilder.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.belvozo.jira.profields.api.field.priority.PriorityFieldBuilder;
import com.belvozo.jira.profields.api.field.status.StatusFieldBuilder;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;

public interface ListFieldBuilder extends FieldBuilder<ListFieldBuilder>,
                                          com.belvozo.jira.profields.api.field.list.ListFieldBuilder,
                                          StatusFieldBuilder,
                                          PriorityFieldBuilder 
{}
