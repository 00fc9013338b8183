/*
 * Combines the internal wrapper contract with a wide set of public field-type interfaces, among
 * them date, number, text, user, group and project fields and the system project fields such as
 * key, name, lead and URL. A single implementation, GeneralFieldImpl, can therefore be handed out
 * wherever any of these types is expected. The concrete type is carried by the FieldType passed in
 * at construction, not by a separate class.
 */
package com.belvozo.jira.profields.impl.field.type.generalfield;

import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.field.datetime.DateTimeField;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.field.number.NumberField;
import com.belvozo.jira.profields.api.field.project.ProjectField;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleField;
import com.belvozo.jira.profields.api.field.system.ProjectCategoryField;
import com.belvozo.jira.profields.api.field.system.ProjectCreationField;
import com.belvozo.jira.profields.api.field.system.ProjectDefaultAssigneeField;
import com.belvozo.jira.profields.api.field.system.ProjectDescriptionField;
import com.belvozo.jira.profields.api.field.system.ProjectKeyField;
import com.belvozo.jira.profields.api.field.system.ProjectLeadField;
import com.belvozo.jira.profields.api.field.system.ProjectNameField;
import com.belvozo.jira.profields.api.field.system.ProjectTypeField;
import com.belvozo.jira.profields.api.field.system.ProjectUrlField;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.field.textmultiple.TextMultipleField;
import com.belvozo.jira.profields.api.field.user.UserField;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleField;
import com.belvozo.jira.profields.impl.field.wrapper.Field;

/**
 * No members are declared here, so every method comes from the extended interfaces. Callers choose
 * which view to use by the interface type they cast to.
 */
public interface GeneralField extends Field,
                                      DateField,
                                      DateTimeField,
                                      DurationField,
                                      NumberField,
                                      ProjectField,
                                      ProjectMultipleField,
                                      ProjectDefaultAssigneeField,
                                      ProjectCategoryField,
                                      ProjectCreationField,
                                      ProjectKeyField,
                                      ProjectLeadField,
                                      ProjectNameField,
                                      ProjectTypeField,
                                      ProjectUrlField,
                                      ProjectDescriptionField,
                                      TextField,
                                      TextMultipleField,
                                      UserField,
                                      UserMultipleField,
                                      GroupField,
                                      GroupMultipleField {

}
