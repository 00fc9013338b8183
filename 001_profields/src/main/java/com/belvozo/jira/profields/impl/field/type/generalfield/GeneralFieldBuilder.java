/*
 * Internal builder contract for general field types, joining the generic self-typed FieldBuilder
 * with the public builders for date, datetime, duration, number, project, text, user and group
 * fields, in single and multiple forms. The system project fields that GeneralField exposes have
 * no builder here, so those can only appear as wrappers. Using GeneralFieldBuilder as the type
 * argument keeps chained setters returning this interface.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.belvozo.jira.profields.api.field.date.DateFieldBuilder;
import com.belvozo.jira.profields.api.field.datetime.DateTimeFieldBuilder;
import com.belvozo.jira.profields.api.field.duration.DurationFieldBuilder;
import com.belvozo.jira.profields.api.field.group.GroupFieldBuilder;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.number.NumberFieldBuilder;
import com.belvozo.jira.profields.api.field.project.ProjectFieldBuilder;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.text.TextFieldBuilder;
import com.belvozo.jira.profields.api.field.textmultiple.TextMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.user.UserFieldBuilder;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleFieldBuilder;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;

public interface GeneralFieldBuilder extends FieldBuilder<GeneralFieldBuilder>,
                                             DateFieldBuilder,
                                             DateTimeFieldBuilder,
                                             DurationFieldBuilder,
                                             NumberFieldBuilder,
                                             ProjectFieldBuilder,
                                             ProjectMultipleFieldBuilder,
                                             TextFieldBuilder,
                                             TextMultipleFieldBuilder,
                                             UserFieldBuilder,
                                             UserMultipleFieldBuilder,
                                             GroupFieldBuilder,
                                             GroupMultipleFieldBuilder {

}
