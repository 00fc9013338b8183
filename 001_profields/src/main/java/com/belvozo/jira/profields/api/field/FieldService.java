/*
 * Entry point for field definitions. Each field kind has a builder getter and a create overload
 * that turns a filled-in builder into a field of the matching type. Builders are filled in through
 * the chainable FieldBuilder setters before create is called. Existing fields come back as the
 * common Field view from the get family and getByCustomFieldId. They are changed through Field
 * setters and then handed to update, or removed with delete.
 */
package com.belvozo.jira.profields.api.field;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeFieldBuilder;
import com.belvozo.jira.profields.api.field.date.DateField;
import com.belvozo.jira.profields.api.field.date.DateFieldBuilder;
import com.belvozo.jira.profields.api.field.datetime.DateTimeField;
import com.belvozo.jira.profields.api.field.datetime.DateTimeFieldBuilder;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.api.field.duration.DurationFieldBuilder;
import com.belvozo.jira.profields.api.field.group.GroupField;
import com.belvozo.jira.profields.api.field.group.GroupFieldBuilder;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleField;
import com.belvozo.jira.profields.api.field.groupmultiple.GroupMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.list.external.ListExtField;
import com.belvozo.jira.profields.api.field.list.external.ListExtFieldBuilder;
import com.belvozo.jira.profields.api.field.list.external.multiple.ListExtMultipleField;
import com.belvozo.jira.profields.api.field.list.external.multiple.ListExtMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleField;
import com.belvozo.jira.profields.api.field.list.multiple.ListMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.list.parent.ListParentField;
import com.belvozo.jira.profields.api.field.list.parent.ListParentFieldBuilder;
import com.belvozo.jira.profields.api.field.number.NumberField;
import com.belvozo.jira.profields.api.field.number.NumberFieldBuilder;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.field.priority.PriorityFieldBuilder;
import com.belvozo.jira.profields.api.field.project.ProjectField;
import com.belvozo.jira.profields.api.field.project.ProjectFieldBuilder;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleField;
import com.belvozo.jira.profields.api.field.projectmultiple.ProjectMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.script.ScriptField;
import com.belvozo.jira.profields.api.field.script.ScriptFieldBuilder;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.field.status.StatusFieldBuilder;
import com.belvozo.jira.profields.api.field.text.TextField;
import com.belvozo.jira.profields.api.field.text.TextFieldBuilder;
import com.belvozo.jira.profields.api.field.textmultiple.TextMultipleField;
import com.belvozo.jira.profields.api.field.textmultiple.TextMultipleFieldBuilder;
import com.belvozo.jira.profields.api.field.user.UserField;
import com.belvozo.jira.profields.api.field.user.UserFieldBuilder;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleField;
import com.belvozo.jira.profields.api.field.usermultiple.UserMultipleFieldBuilder;

import java.util.List;

public interface FieldService {

    /**
     * Each builder getter pairs with the create overload that takes the same builder type. Java
     * picks that overload from the argument's static type, so a builder held as a plain Object, or
     * a null literal, will not compile against create without a cast.
     */
    TextFieldBuilder getTextFieldBuilder();

    TextField create(TextFieldBuilder textFieldBuilder);

    TextMultipleFieldBuilder getTextMultipleFieldBuilder();

    TextMultipleField create(TextMultipleFieldBuilder textMultipleFieldBuilder);

    NumberFieldBuilder getNumberFieldBuilder();

    NumberField create(NumberFieldBuilder numberFieldBuilder);

    DurationFieldBuilder getDurationFieldBuilder();

    DurationField create(DurationFieldBuilder durationFieldBuilder);

    DateFieldBuilder getDateFieldBuilder();

    DateField create(DateFieldBuilder dateFieldBuilder);

    DateTimeFieldBuilder getDateTimeFieldBuilder();

    DateTimeField create(DateTimeFieldBuilder dateTimeFieldBuilder);

    UserFieldBuilder getUserFieldBuilder();

    UserField create(UserFieldBuilder userFieldBuilder);

    UserMultipleFieldBuilder getUserMultipleFieldBuilder();

    UserMultipleField create(UserMultipleFieldBuilder userMultipleFieldBuilder);

    GroupFieldBuilder getGroupFieldBuilder();

    GroupField create(GroupFieldBuilder groupFieldBuilder);

    GroupMultipleFieldBuilder getGroupMultipleFieldBuilder();

    GroupMultipleField create(GroupMultipleFieldBuilder groupMultipleFieldBuilder);

    ProjectFieldBuilder getProjectFieldBuilder();

    ProjectField create(ProjectFieldBuilder projectFieldBuilder);

    ProjectMultipleFieldBuilder getProjectMultipleFieldBuilder();

    ProjectMultipleField create(ProjectMultipleFieldBuilder projectMultipleFieldBuilder);

    CumulativeFieldBuilder getCumulativeFieldBuilder();

    CumulativeField create(CumulativeFieldBuilder cumulativeFieldBuilder);

    ScriptFieldBuilder getScriptFieldBuilder();

    ScriptField create(ScriptFieldBuilder scriptFieldBuilder);

    StatusFieldBuilder getStatusFieldBuilder();

    StatusField create(StatusFieldBuilder statusFieldBuilder);

    PriorityFieldBuilder getPriorityFieldBuilder();

    PriorityField create(PriorityFieldBuilder priorityFieldBuilder);

    /**
     * Unlike the other kinds, the getter name does not match its types: the plain list builder is
     * a ListParentFieldBuilder, and its create returns a ListParentField.
     */
    ListParentFieldBuilder getListFieldBuilder();

    ListParentField create(ListParentFieldBuilder listParentFieldBuilder);

    ListMultipleFieldBuilder getListMultipleFieldBuilder();

    ListMultipleField create(ListMultipleFieldBuilder listMultipleFieldBuilder);

    ListExtFieldBuilder getListExtFieldBuilder();

    ListExtField create(ListExtFieldBuilder listExtFieldBuilder);

    ListExtMultipleFieldBuilder getListExtMultipleFieldBuilder();

    ListExtMultipleField create(ListExtMultipleFieldBuilder listExtMultipleFieldBuilder);

    /**
     * projectRoleId is a String here, while Field.getProjectRoleId returns a Long, so a caller
     * reusing a field's role must convert it; for example, String.valueOf(12L) gives "12".
     */
    Field clone(Field target, String projectRoleId);

    /**
     * This method and the three named getters after it return the common Field view, so
     * type-specific methods need a cast after checking getType.
     */
    List<Field> get();

    List<Field> getStandardFields();

    List<Field> getSystemFields();

    List<Field> getCalculatedFields();

    /**
     * get(Integer) and get(String) both accept a null reference, so a call written as get(null) is
     * ambiguous and does not compile; cast the literal to choose one.
     */
    Field get(Integer id);

    List<Field> get(String type);

    List<Field> get(ApplicationUser user, Project project);

    /**
     * Looks a field up by the Long from Field.getCustomFieldId, not by the Integer field id that
     * get(Integer) uses.
     */
    Field getByCustomFieldId(Long customFieldId);

    /**
     * update takes the whole Field, so a change is made by editing the object through its setters
     * and then passing it here.
     */
    void update(Field targetField);

    void delete(Field targetField);

    /**
     * connectionId is a primitive int, so unlike the Integer ids elsewhere it cannot be null; the
     * result holds only external list fields.
     */
    List<ListExtField> getExternalFieldsUsedConnection(int connectionId);
}
