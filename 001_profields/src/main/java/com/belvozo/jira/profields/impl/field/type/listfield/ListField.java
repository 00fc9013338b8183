/*
 * Joins the general field contract with the public list, status and priority field contracts into
 * the one type that ListFieldImpl implements and ListFacadeImpl casts to.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralField;

public interface ListField extends GeneralField,
                                   com.belvozo.jira.profields.api.field.list.ListField,
                                   StatusField,
                                   PriorityField {}
