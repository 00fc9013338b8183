/*
 * Manages the plugin's fields: it hands out typed builders, creates fields by storing an entity
 * (and, when asked, a Jira custom field in the global context), reads fields by merging built-in
 * system field wrappers with stored ones, and updates, clones and deletes them. Custom field
 * handling is shared between create, clone and update: update and clone decide from the changed
 * flag and whether an id is held if the custom field is created, deleted or renamed. List fields
 * that link to a parent list get extra work on update, where their items are re-pointed or
 * detached, and on delete, which is refused while other fields point at them. Most operations that
 * reach the store log any exception and rethrow it wrapped in FieldException.
 */
package com.belvozo.jira.profields.impl.field;

import com.atlassian.core.util.collection.EasyList;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.context.GlobalIssueContext;
import com.atlassian.jira.issue.context.JiraContextNode;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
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
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.customfield.CustomFieldsOperations;
import com.belvozo.jira.profields.exception.unchecked.FieldException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.builder.FieldBuilder;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralField;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralFieldImpl;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.ItemServiceImpl;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.FieldNullRule;
import com.belvozo.jira.profields.validation.rule.IdNullRule;
import com.belvozo.jira.profields.validation.rule.SystemTypeRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class FieldServiceImpl implements FieldService
{
    private static final Logger LOGGER = Logger.getLogger(FieldServiceImpl.class);

    /**
     * Keys resolved through i18nHelper; where getText gets extra arguments they fill the message's
     * placeholders in the order passed, for example type, name and description on a failed create.
     */
    private static final String I18N_EXCEPTION_CREATE_DATABASE = "com.belvozo.jira.i18n.exception.field.create";
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND = "com.belvozo.jira.i18n.exception.field.not.exist";
    private static final String I18N_EXCEPTION_FIELD_CHILDREN = "com.belvozo.jira.i18n.exception.field.delete.children";
    private static final String I18N_EXCEPTION_FIELD_EMPTY_LIST_ITEMS = "com.belvozo.jira.i18n.exception.field.list.item.empty";
    private static final String I18N_EXCEPTION_TYPE_SYSTEM = "com.belvozo.jira.i18n.exception.field.type.system";
    /**
     * The ONE and ANY keys are chosen by how many ids were missing, see
     * getMessageExceptionForNotFoundFields.
     */
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND_ONE = "com.belvozo.jira.i18n.exception.filter.field.not.found.one";
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND_ANY = "com.belvozo.jira.i18n.exception.filter.field.not.found.any";
    private static final String I18N_PROFIELDS_COPY_NAME = "profields_action_layouts.content.copy.dialog.name.prefix";

    private final I18nHelper i18nHelper;
    /**
     * Creates, renames and deletes the Jira custom field that a stored field refers to through its
     * custom field id.
     */
    private final CustomFieldsOperations profieldsCustomFieldsOperations;
    private final FieldMgr fieldMgr;
    private final ListItemMgr listItemMgr;
    private final PermissionService permissionService;
    /**
     * Rule objects used only through validateWithException, as guards that run before the store is
     * touched.
     */
    private final IdNullRule idNullRule;
    private final FieldNullRule fieldNullRule;
    private final BuilderNullRule builderNullRule;
    private final SystemTypeRule systemTypeRule;

    /**
     * Every collaborator is injected here and held in a final field, so the service keeps no
     * mutable state between calls; all per-call data lives in locals and in the field objects
     * passed in.
     */
    public FieldServiceImpl(
            I18nHelper i18nHelper
            , CustomFieldsOperations profieldsCustomFieldsOperations
            , FieldMgr fieldMgr
            , ListItemMgr listItemMgr
            , PermissionService permissionService
            , IdNullRule idNullRule
            , FieldNullRule fieldNullRule
            , BuilderNullRule builderNullRule
            , SystemTypeRule systemTypeRule)
    {
        this.i18nHelper = i18nHelper;
        this.profieldsCustomFieldsOperations = profieldsCustomFieldsOperations;
        this.fieldMgr = fieldMgr;
        this.listItemMgr = listItemMgr;
        this.permissionService = permissionService;
        this.idNullRule = idNullRule;
        this.fieldNullRule = fieldNullRule;
        this.builderNullRule = builderNullRule;
        this.systemTypeRule = systemTypeRule;
    }

    /**
     * Each typed getter asks the matching FieldFactory constant for a builder and casts it to the
     * typed interface, so the constant must produce a builder of that type or the cast throws
     * ClassCastException.
     */
    @Override
    public TextFieldBuilder getTextFieldBuilder()
    {
        return (TextFieldBuilder) FieldFactory.TEXT.createBuilder();
    }

    /**
     * Each typed create casts back to FieldBuilder and funnels into the generic create(builder,
     * factory); the cast runs before that method's try block, so a builder that is not a
     * FieldBuilder fails with ClassCastException rather than FieldException.
     */
    @Override
    public TextField create(TextFieldBuilder builder)
    {
        return (TextField) create((FieldBuilder) builder, FieldFactory.TEXT);
    }

    @Override
    public TextMultipleFieldBuilder getTextMultipleFieldBuilder()
    {
        return (TextMultipleFieldBuilder) FieldFactory.TEXT_MULTIPLE.createBuilder();
    }

    @Override
    public TextMultipleField create(TextMultipleFieldBuilder builder)
    {
        return (TextMultipleField) create((FieldBuilder) builder, FieldFactory.TEXT_MULTIPLE);
    }

    @Override
    public NumberFieldBuilder getNumberFieldBuilder()
    {
        return (NumberFieldBuilder) FieldFactory.NUMBER.createBuilder();
    }

    @Override
    public NumberField create(NumberFieldBuilder builder)
    {
        return (NumberField) create((FieldBuilder) builder, FieldFactory.NUMBER);
    }

    @Override
    public DurationFieldBuilder getDurationFieldBuilder()
    {
        return (DurationFieldBuilder) FieldFactory.DURATION.createBuilder();
    }

    @Override
    public DurationField create(DurationFieldBuilder builder)
    {
        return (DurationField) create((FieldBuilder) builder, FieldFactory.DURATION);
    }

    @Override
    public DateFieldBuilder getDateFieldBuilder()
    {
        return (DateFieldBuilder) FieldFactory.DATE.createBuilder();
    }

    @Override
    public DateField create(DateFieldBuilder builder)
    {
        return (DateField) create((FieldBuilder) builder, FieldFactory.DATE);
    }

    @Override
    public DateTimeFieldBuilder getDateTimeFieldBuilder()
    {
        return (DateTimeFieldBuilder) FieldFactory.DATE_AND_TIME.createBuilder();
    }

    @Override
    public DateTimeField create(DateTimeFieldBuilder builder)
    {
        return (DateTimeField) create((FieldBuilder) builder, FieldFactory.DATE_AND_TIME);
    }

    @Override
    public UserFieldBuilder getUserFieldBuilder()
    {
        return (UserFieldBuilder) FieldFactory.USER.createBuilder();
    }

    @Override
    public UserField create(UserFieldBuilder builder)
    {
        return (UserField) create((FieldBuilder) builder, FieldFactory.USER);
    }

    @Override
    public UserMultipleFieldBuilder getUserMultipleFieldBuilder()
    {
        return (UserMultipleFieldBuilder) FieldFactory.USER_MULTIPLE.createBuilder();
    }

    @Override
    public UserMultipleField create(UserMultipleFieldBuilder builder)
    {
        return (UserMultipleField) create((FieldBuilder) builder, FieldFactory.USER_MULTIPLE);
    }

    @Override
    public GroupFieldBuilder getGroupFieldBuilder()
    {
        return (GroupFieldBuilder) FieldFactory.GROUP.createBuilder();
    }

    @Override
    public GroupField create(GroupFieldBuilder builder)
    {
        return (GroupField) create((FieldBuilder) builder, FieldFactory.GROUP);
    }

    @Override
    public GroupMultipleFieldBuilder getGroupMultipleFieldBuilder()
    {
        return (GroupMultipleFieldBuilder) FieldFactory.GROUP_MULTIPLE.createBuilder();
    }

    @Override
    public GroupMultipleField create(GroupMultipleFieldBuilder builder)
    {
        return (GroupMultipleField) create((FieldBuilder) builder, FieldFactory.GROUP_MULTIPLE);
    }

    @Override
    public ProjectFieldBuilder getProjectFieldBuilder()
    {
        return (ProjectFieldBuilder) FieldFactory.PROJECT.createBuilder();
    }

    @Override
    public ProjectField create(ProjectFieldBuilder builder)
    {
        return (ProjectField) create((FieldBuilder) builder, FieldFactory.PROJECT);
    }

    @Override
    public ProjectMultipleFieldBuilder getProjectMultipleFieldBuilder()
    {
        return (ProjectMultipleFieldBuilder) FieldFactory.PROJECT_MULTIPLE.createBuilder();
    }

    @Override
    public ProjectMultipleField create(ProjectMultipleFieldBuilder builder)
    {
        return (ProjectMultipleField) create((FieldBuilder) builder, FieldFactory.PROJECT_MULTIPLE);
    }

    @Override
    public CumulativeFieldBuilder getCumulativeFieldBuilder()
    {
        return (CumulativeFieldBuilder) FieldFactory.CUMULATIVE.createBuilder();
    }

    @Override
    public CumulativeField create(CumulativeFieldBuilder builder)
    {
        return (CumulativeField) create((FieldBuilder) builder, FieldFactory.CUMULATIVE);
    }

    @Override
    public ScriptFieldBuilder getScriptFieldBuilder()
    {
        return (ScriptFieldBuilder) FieldFactory.SCRIPT.createBuilder();
    }

    @Override
    public ScriptField create(ScriptFieldBuilder builder)
    {
        return (ScriptField) create((FieldBuilder) builder, FieldFactory.SCRIPT);
    }

    @Override
    public StatusFieldBuilder getStatusFieldBuilder()
    {
        return  (StatusFieldBuilder) FieldFactory.STATUS.createBuilder();
    }

    @Override
    public StatusField create(StatusFieldBuilder builder)
    {
        return (StatusField) create((FieldBuilder) builder, FieldFactory.STATUS);
    }

    @Override
    public PriorityFieldBuilder getPriorityFieldBuilder()
    {
        return  (PriorityFieldBuilder) FieldFactory.PRIORITY.createBuilder();
    }

    @Override
    public PriorityField create(PriorityFieldBuilder builder)
    {
        return (PriorityField) create((FieldBuilder) builder, FieldFactory.PRIORITY);
    }

    /**
     * The list getter and create work with parent-capable list types taken from FieldFactory.LIST.
     */
    @Override
    public ListParentFieldBuilder getListFieldBuilder()
    {
        return (ListParentFieldBuilder) FieldFactory.LIST.createBuilder();
    }

    @Override
    public ListParentField create(ListParentFieldBuilder builder)
    {
        return (ListParentField) create((FieldBuilder) builder, FieldFactory.LIST);
    }

    @Override
    public ListMultipleFieldBuilder getListMultipleFieldBuilder()
    {
        return  (ListMultipleFieldBuilder) FieldFactory.LIST_MULTIPLE.createBuilder();
    }

    @Override
    public ListMultipleField create(ListMultipleFieldBuilder builder)
    {
        return (ListMultipleField) create((FieldBuilder) builder, FieldFactory.LIST_MULTIPLE);
    }

    @Override
    public ListExtFieldBuilder getListExtFieldBuilder()
    {
        return (ListExtFieldBuilder) FieldFactory.LIST_EXTERNAL.createBuilder();
    }

    @Override
    public ListExtField create(ListExtFieldBuilder builder)
    {
        // No cast is needed because the builder type is already accepted by the two-argument
        // create.
        return (ListExtField) create(builder, FieldFactory.LIST_EXTERNAL);
    }

    @Override
    public ListExtMultipleFieldBuilder getListExtMultipleFieldBuilder()
    {
        return (ListExtMultipleFieldBuilder) FieldFactory.LIST_EXTERNAL_MULTIPLE.createBuilder();
    }

    @Override
    public ListExtMultipleField create(ListExtMultipleFieldBuilder builder)
    {
        return (ListExtMultipleField) create(builder, FieldFactory.LIST_EXTERNAL_MULTIPLE);
    }

    @Override
    public Field clone(Field field, String name)
    {
        try
        {
            // The source is checked as if it were being updated: it must be non-null, have an id,
            // pass the system type rule and its type's validator, so a system field or an unsaved
            // field cannot be cloned.
            validationToUpdate(field);

            // The copy keeps the source's model data but not its custom field id. When the source
            // has a custom field the clone gets its own new one, so the two never share a custom
            // field id. A blank name falls back to the source name.
            final AOField entity = copyEntity(field, name);
            // The wrapper kind comes from the source's type, so the copy has the same concrete
            // wrapper class as the source.
            final Field newField = FieldFactory.getByType(field.getType()).createWrapperByEntity(entity);
            newField.setCustomField(field.hasCustomField());
            // The new entity holds no custom field id, so this call can only take its create
            // branch or do nothing; the delete and rename branches need an id.
            actCustomFieldInUpdate(newField);
            // Saving after the custom field step stores the new custom field id on the row that
            // copyEntity created with a null id.
            this.fieldMgr.save(((com.belvozo.jira.profields.impl.field.wrapper.Field) newField).getEntity());

            // Items are copied only after the save, so the new field already has a stored id for
            // them to point at. The item service is looked up at call time and cast to its
            // implementation class, which fails if the registered component is of another class.
            if (FieldType.isListType(field.getType().getName()))
            {
                final ItemServiceImpl itemService
                        = (ItemServiceImpl) ComponentAccessor.getOSGiComponentInstanceOfType(ItemService.class);
                itemService.copyTo((ListField) field, (ListField) newField);
            }

            return newField;
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    @Override
    public List<Field> get()
    {
        try
        {
            // System field wrappers are added first, so they always come before stored fields in
            // the result.
            final List<Field> listResult = FieldFactory.createSystemFieldWrapper(); // General (System Field)
            fieldMgr.fill(listResult, FieldFactory::createWrapper);  // All Field

            return listResult;
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    @Override
    public List<Field> getStandardFields()
    {
        final List<Field> listResult = new ArrayList<>();

        // Calculated types map to null and every other stored type maps to a wrapper; unlike
        // get(), no system fields are added.
        this.fieldMgr.fill(listResult, field ->
            FieldType.isCalculatedType(field.getType()) ? null : FieldFactory.createWrapper(field));

        return listResult;
    }

    @Override
    public List<Field> getSystemFields()
    {
        return FieldFactory.createSystemFieldWrapper();
    }

    @Override
    public List<Field> getCalculatedFields()
    {
        final List<Field> listResult = new ArrayList<>();

        // The reverse of getStandardFields: only calculated types map to a wrapper.
        this.fieldMgr.fill(listResult, field ->
            FieldType.isCalculatedType(field.getType()) ? FieldFactory.createWrapper(field) : null);

        return listResult;
    }

    @Override
    public Field get(final Integer id)
    {
        try
        {
            validateId(id);
            // A system id never reaches the store; for example an id that matches a
            // SystemFieldType returns a fake wrapper of that system type, and any other id is
            // looked up in fieldMgr.
            final SystemFieldType system = SystemFieldType.getSystemFieldById(id);

            return system == null
                    ? FieldFactory.createWrapper(this.fieldMgr.get(id))
                    : FieldFactory.createWrapperFake(system.getFieldType());
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    @Override
    public List<Field> get(final String name)
    {
        try
        {
            // System fields match when either their name or their type name equals the given
            // string exactly, with case counted; stored fields matched by name are appended after
            // them.
            final List<Field> listResult = getSystemFieldByName(name);

            this.fieldMgr.fillByName(listResult, name, FieldFactory::createWrapper);

            return listResult;
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    @Override
    public List<Field> get(ApplicationUser applicationUser, Project project)
    {
        // Runs over the full list from get(), system fields included, and asks the permission
        // service about each field on its own.
        return this.get().stream()
                .filter( field ->
                        this.permissionService.hasViewPermissionInField(applicationUser, project, field))
                .collect(Collectors.toList());
    }

    @Override
    public Field getByCustomFieldId(final Long customFieldId)
    {
        try
        {
            return FieldFactory.createWrapper(this.fieldMgr.getFieldByCustomField(customFieldId));
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    @Override
    public void update(final Field field)
    {
        try
        {
            // Validation and the parent move run before the custom field is created or deleted,
            // so a field that fails them leaves its custom field untouched. Validation checks the
            // field as the update leaves it: a custom field about to be deleted is cleared for the
            // check and put back after. The parent move runs before the save, while the stored
            // entity still holds the old parent id to compare against.
            final Long customFieldId = field == null ? null : field.getCustomFieldId();
            // For example, with custom field id 42 and the changed flag set, the id is cleared for
            // validation and restored in the finally block even if validation throws, so
            // actCustomFieldInUpdate still sees 42 and deletes that custom field.
            final boolean deletesCustomField = customFieldId != null && customFieldId > 0
                    && ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).hasChangedCustomField();
            if (deletesCustomField)
            {
                ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).setCustomFieldId(null);
            }
            try
            {
                validationToUpdate(field);
            }
            finally
            {
                if (deletesCustomField)
                {
                    ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).setCustomFieldId(customFieldId);
                }
            }
            actParentIdInUpdate(field);
            actCustomFieldInUpdate(field);

            // A single save at the end stores both the parent id changes made to the wrapper and
            // the custom field id set by actCustomFieldInUpdate.
            this.fieldMgr.save(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getEntity());
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    private void validationToUpdate(final Field field)
    {
        // The null check must come first, since the next line reads the id from the field.
        validateNullField(field);
        validateId(field.getId());
        // The casts here and in validate require the field to be the internal wrapper class; any
        // other Field implementation throws ClassCastException, which callers wrap in
        // FieldException.
        systemTypeRule.validateWithException(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());

        final Validator validation = FieldFactory.getValidator(field);
        validation.validate((com.belvozo.jira.profields.impl.field.wrapper.Field) field);
    }

    @Override
    public void delete(Field field)
    {
        try
        {
            // Checks for null before reading the id; the delete by id then does all other checks.
            validateNullField(field);
            delete(field.getId());
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    public void delete(Integer id)
    {
        try
        {
            // Checks run in a fixed order before anything is removed: an id is present, it is not
            // a system id, a stored row exists, and no other list field names this one as its
            // parent.
            validateId(id);
            validateSystemFieldForDelete(id);

            final AOField entity = getEntityById(id);
            validateFieldForDelete(entity);

            // The custom field is removed before the row, using the custom field id read from the
            // entity.
            this.profieldsCustomFieldsOperations.deleteProfieldsCustomField(entity.getCustomFieldId());
            this.fieldMgr.delete(entity);
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    private void validateSystemFieldForDelete(Integer id)
    {
        // Any id known as a system field is refused with the system type message, whether or not a
        // stored row has that id.
        SystemFieldType systemFieldType = SystemFieldType.getSystemFieldById(id);
        if (systemFieldType != null)
        {
            throw new ValidationException(this.i18nHelper.getText(I18N_EXCEPTION_TYPE_SYSTEM));
        }
    }

    private AOField getEntityById(Integer id)
    {
        // A missing row becomes a ValidationException with the not-found message, so later steps
        // can rely on a non-null entity.
        final AOField field = this.fieldMgr.get(id);
        validateFieldEntityNotFound(id, field);

        return field;
    }

    public <D> void fill(final List<D> listResult, final Function<AOField, ? extends D> transformer)
    {
        try
        {
            // Unlike the other wrappers, this one passes the original message as well as the cause
            // to FieldException.
            this.fieldMgr.fill(listResult, transformer);
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex.getMessage(), ex);
        }
    }

    public Field create(final FieldBuilder builder, final FieldFactory fieldFactory)
    {
        try
        {
            // The builder is checked for null before its own validate runs, so the validate call
            // never hits a null builder.
            validateBuilder(builder);

            // The custom field is made before the row so its id can be written in the same
            // fieldMgr.create call; with no custom field requested the id stays null.
            CustomField customField = createCustomField(builder, fieldFactory);
            Long customFieldId = customField == null ? null : customField.getIdAsLong();

            final AOField entity = createEntity(builder, customFieldId);

            return fieldFactory.createWrapperByEntity(entity);
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    public List<Field> getFieldsWithValidation(List<Field> listFieldIds)
    {
        // Null or empty input returns a new empty list instead of throwing.
        if (listFieldIds == null || listFieldIds.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> errors = new ArrayList<>();
        // Only each field's id is used; the returned fields are fresh lookups, not the objects
        // passed in. Null entries in the input are skipped.
        List<Field> fields = listFieldIds.stream()
                .filter(Objects::nonNull)
                .map(field -> getFieldById(field.getId(), errors))
                .collect(Collectors.toList());

        // Throws if any id was not found, so a caller gets either every field or an exception,
        // never a partial list.
        validateErrorFields(errors);
        return fields;
    }

    public List<Field> getFieldsWithValidationById(List<Integer> listFieldIds)
    {
        if (listFieldIds == null || listFieldIds.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> errors = new ArrayList<>();
        // For example ids [3, 9, 12] where 9 is not found records "9" and the ONE key is used; if
        // 9 and 12 were both missing the ANY key gets "9, 12".
        List<Field> fields = listFieldIds.stream()
                .filter(Objects::nonNull)
                .map(id -> getFieldById(id, errors))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        validateErrorFields(errors);
        return fields;
    }

    private Field getFieldById(Integer id, List<String> errors)
    {
        // Goes through get(id), so system ids resolve to fake wrappers and never count as missing.
        final Field field = get(id);
        if (field == null)
            errors.add(String.valueOf(id));

        return field;
    }

    private void validateErrorFields(List<String> errors)
    {
        if (errors == null || errors.isEmpty()) {
            return;
        }

        String message = getMessageExceptionForNotFoundFields(errors);
        // The error ids are joined with a comma and a space and passed as the message's one
        // argument.
        throw new ValidationException(this.i18nHelper.getText(message, String.join(", ", errors)));
    }

    private String getMessageExceptionForNotFoundFields(List<String> fieldsNotFound)
    {
        // Exactly one missing id picks the singular key; two or more pick the plural key.
        return fieldsNotFound.size() == 1
                ? I18N_EXCEPTION_FIELD_NOT_FOUND_ONE
                : I18N_EXCEPTION_FIELD_NOT_FOUND_ANY;
    }

    @Override
    public List<ListExtField> getExternalFieldsUsedConnection(final int connectionId)
    {
        final List<Field> listFieldModelOfTypeList = new ArrayList<>();

        // Loads only stored fields whose type key is one of the two external list keys, so each
        // element can be cast to ListExtField below.
        this.fieldMgr.fillByTypeOfField(
                listFieldModelOfTypeList
                , entity -> FieldFactory.createWrapper(entity)
                , "list_ext"
                , "list_ext_multi");

        // Keeps only fields whose connection id equals the one given; distinct drops repeats by
        // the wrappers' own equality.
        return listFieldModelOfTypeList.stream()
                .map(field -> (ListExtField)field)
                .filter(field -> field.getConnectionId() == connectionId)
                .distinct()
                .collect(Collectors.toList());
    }

    public <D> void fillInOrderByInputIds(
            final List<D> listResult
            , final Function<Field, ? extends D> fieldMap
            , final Integer... ids)
    {
        try
        {
            // A null or empty id array leaves listResult untouched and returns without a store
            // query.
            if(ids == null || ids.length == 0) return;

            final List<Field> listFieldInStore = new ArrayList<>();
            // All requested ids are fetched in one store call; order and system fields are handled
            // afterwards in memory.
            this.fieldMgr.fillByIds(listFieldInStore, FieldFactory::createWrapper, ids);

            createResultWithSystemField(listResult, listFieldInStore, fieldMap, ids);
        }
        catch (final Exception ex)
        {
            LOGGER.error(ex.getMessage(), ex);
            throw new FieldException(ex);
        }
    }

    private <D> List<D> createResultWithSystemField(
            final List<D> listResult
            , final List<Field> listFieldInStore
            , final Function<Field, ? extends D> fieldMap
            , final Integer... ids)
    {
        // The result follows the order of the ids array, not the store order. Ids that resolve to
        // nothing, or whose mapped value is null, are dropped, and a repeated id adds its field
        // again for each time it appears.
        for (final Integer id : ids)
        {
            final D mappingObject = getFieldInListOrSystemById(listFieldInStore, fieldMap, id);
            if(mappingObject != null) listResult.add(mappingObject);
        }
        // Results are appended to the caller's list, which is not cleared first; the returned
        // reference is the same list.
        return listResult;
    }

    private <D> D getFieldInListOrSystemById(
            final List<Field> listFieldInStore
            , final Function<Field, ? extends D> fieldMap
            , final Integer id)
    {
        // PROJECT_AVATAR is mapped to a general field wrapper
        if(SystemFieldType.PROJECT_AVATAR.isEquals(id))
        {
            // The general wrapper keeps the requested id and takes the system type and name of
            // PROJECT_AVATAR, which the fake wrapper path would not set.
            GeneralField general = new GeneralFieldImpl(id, SystemFieldType.PROJECT_AVATAR.getFieldType());
            general.setName(SystemFieldType.PROJECT_AVATAR.getName());
            return fieldMap.apply(general);
        }

        // other system fields are mapped to a fake field wrapper
        final SystemFieldType system = SystemFieldType.getSystemFieldById(id);
        if (system != null)
        {
            final Field field = FieldFactory.createWrapperFake(system.getFieldType());
            return fieldMap.apply(field);
        }

        // all other fields must be obtained from the stored field list
        // (inputId is equal to fieldId)
        for (final Field field : listFieldInStore)
        {
            // Matching is by equals on the boxed id, so numerically equal Integer objects still
            // match.
            if (id.equals(field.getId()))
                return fieldMap.apply(field);
        }

        return null;
    }

    private void validateBuilder(FieldBuilder builder)
    {
        validateBuilderNullRule(builder);
        builder.validate();
    }

    private AOField createEntity(final FieldBuilder fieldBuilder, final Long customFieldId)
    {
        // The builder's model data is stored with the row; a null result is turned into a
        // ValidationException naming the type, name and description.
        final AOField entity = this.fieldMgr.create(
                fieldBuilder.getType(), fieldBuilder.getName(), fieldBuilder.getDescription(), customFieldId,
                fieldBuilder.getModel().getData());
        validateExistEntity(entity, fieldBuilder);

        return entity;
    }

    private AOField copyEntity(final Field field, final String name)
    {
        // The copy takes its type, description and model data from the source, with a null custom
        // field id.
        final AOField entity = this.fieldMgr.create(
                field.getType(),
                StringUtils.isBlank(name) ? field.getName() : name,
                field.getDescription(),
                null,
                ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getModel().getData());
        validateExistEntity(entity, field);

        return entity;
    }

    private CustomField createCustomField(FieldBuilder fieldBuilder, FieldFactory fieldFactory)
    {
        // Returns null when the builder does not ask for a custom field, which leaves the entity's
        // custom field id null.
        if (!fieldBuilder.hasCustomField()) {
            return null;
        }

        // The single global context node makes the new custom field apply across the whole
        // instance, not to chosen projects.
        final List<JiraContextNode> jiraContextNodeList = new ArrayList<>();
        jiraContextNodeList.add(GlobalIssueContext.getInstance());

        // Name and description come from the builder; the custom field type and searcher come from
        // the factory of the field being created.
        return this.profieldsCustomFieldsOperations.createProfieldsCustomField(
                fieldBuilder.getName(),
                fieldBuilder.getDescription(),
                fieldFactory.getCustomFieldType().getType(),
                fieldFactory.getCustomFieldType().getSearcher(),
                jiraContextNodeList,
                EasyList.buildNull());
    }

    private void actCustomFieldInUpdate(final Field field)
    {
        // The changed flag and whether a positive id is held pick one action: changed with an id
        // deletes and clears it, changed without one creates, unchanged with one renames, and
        // unchanged without one does nothing. An id of 0 or less counts as no id.
        boolean hasChanged = ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).hasChangedCustomField();
        boolean hasId = field.getCustomFieldId() != null && field.getCustomFieldId() > 0;

        boolean shouldDelete = hasChanged && hasId;
        boolean shouldCreate = hasChanged && !hasId;
        boolean shouldUpdate = !hasChanged && hasId;

        if (shouldDelete)
        {
            profieldsCustomFieldsOperations.deleteProfieldsCustomField(field.getCustomFieldId());
            ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).setCustomFieldId(null);
        }
        else if (shouldCreate)
        {
            // Creation still depends on the field's own hasCustomField; if it returns false the id
            // is set to null.
            final CustomField customField = createCustomField(field);
            Long customFieldId = customField == null ? null : customField.getIdAsLong();
            ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).setCustomFieldId(customFieldId);
        }
        else if (shouldUpdate)
        {
            // Copies the field's current name and description onto the existing custom field.
            profieldsCustomFieldsOperations.updateProfieldsCustomField(
                    field.getName(),
                    field.getDescription(),
                    field.getCustomFieldId());
        }
    }

    private void actParentIdInUpdate(Field fieldNew) {

        // The stored row, not the incoming field, decides whether this applies: if the stored type
        // is not a list with a parent, nothing happens. When it is, the incoming field must also
        // be a ListParentField or the cast below throws.
        final Field fieldStore = FieldFactory.createWrapper(fieldMgr.get(fieldNew.getId()));
        if (fieldStore == null || !FieldType.isListWithParent(((com.belvozo.jira.profields.impl.field.wrapper.Field) fieldStore).getFieldTypeName()))
            return;

        final ListParentField fieldParentNew = (ListParentField) fieldNew;
        final ListParentField fieldParentOld = (ListParentField) fieldStore;

        boolean startWithParent = hasStartingParent(fieldParentOld);
        boolean finalWithParent = hasFinalParent(fieldParentNew);

        // Old parent 5 and new parent none detaches every item by setting both parent values to
        // null.
        boolean updateParentInListItem = startWithParent && !finalWithParent;
        if (updateParentInListItem)
        {
            updateParentInListItem(fieldParentNew, null, null);
        }

        // Old parent none and new parent 7, or old 5 and new 7, moves the items under the first
        // item of field 7; old 5 and new 5 falls through both cases and changes nothing.
        boolean updateListItemIntoFirstListItem = (!startWithParent && finalWithParent) || hasChangedParent(fieldParentOld, fieldParentNew);
        if (updateListItemIntoFirstListItem)
        {
            moveListItemIntoFirstParentItem(fieldParentOld, fieldParentNew);
        }
    }

    private boolean hasStartingParent(ListParentField fieldOld)
    {
        return fieldOld != null && fieldOld.getParentId() != null;
    }

    private boolean hasFinalParent(ListParentField fieldNew)
    {
        return fieldNew != null && fieldNew.getParentId() != null;
    }

    private boolean hasChangedParent(ListParentField fieldOld, ListParentField fieldNew)
    {
        // Parent ids are compared by int value, so two separate Integer objects holding 5 count as
        // unchanged.
        return hasStartingParent(fieldOld)
                && hasFinalParent(fieldNew)
                && fieldOld.getParentId().intValue() != fieldNew.getParentId().intValue();
    }

    private void moveListItemIntoFirstParentItem(ListParentField fieldOld, ListParentField fieldNew)
    {
        // The items of the new parent field are loaded; with none, a ValidationException stops the
        // update before anything is saved.
        AOListItem[] listItemsNew = this.listItemMgr.getByFieldId(fieldNew.getParentId());
        validateHasListItemInFieldNew(listItemsNew);

        // The first item in the returned array order becomes the parent of every item; it is
        // referenced by its field id and custom id.
        AOListItem firstListItem = listItemsNew[0];
        updateParentInListItem(fieldOld, firstListItem.getFieldId(), firstListItem.getCustomId());
    }

    private void validateHasListItemInFieldNew(AOListItem[] listItemsNew)
    {
        if (listItemsNew == null || listItemsNew.length <= 0)
        {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_FIELD_EMPTY_LIST_ITEMS));
        }
    }

    private void updateParentInListItem(ListParentField field, Integer parentFieldId, String parentCustomId)
    {
        // Items are grouped by their field id and custom id key; the first item with a key is
        // kept, and later ones with the same key are collected for deletion.
        final HashMap<String, AOListItem> listItemsRepeated = new HashMap<>();
        final List<AOListItem> deleteListItems = new ArrayList<>();

        final AOListItem[] listItems = this.listItemMgr.getByField(field.getEntity());
        // For example items A(3,"x"), B(3,"x") and C(3,"y") save A and C with the new parent
        // values and delete B. The filter has side effects on the map, which relies on the stream
        // running sequentially.
        Stream.of(listItems)
                .filter(item -> {
                    final String id = getIdentifyListItem(item);
                    if (listItemsRepeated.get(id) != null)
                    {
                        deleteListItems.add(item);
                        return false;
                    }
                    listItemsRepeated.put(id, item);
                    return true;
                })
                .forEach(item -> {
                    item.setParentFieldId(parentFieldId);
                    item.setParentCustomId(parentCustomId);
                    this.listItemMgr.save(item);
                });

        // Deletions wait until the stream has finished, so no item is removed while the items are
        // being walked and saved.
        if (deleteListItems.size() > 0)
            deleteListItems.stream().forEach(listItem -> this.listItemMgr.delete(listItem));
    }

    private String getIdentifyListItem(AOListItem item)
    {
        // Field id 3 and custom id "x" give "3-x"; a null custom id becomes the text "null" in the
        // key.
        return item.getFieldId() + "-" + item.getCustomId();
    }

    private CustomField createCustomField(final Field field)
    {
        // Finds the factory from the field's type name so the custom field gets the type and
        // searcher of that kind of field.
        FieldFactory fieldFactory = FieldFactory.getByType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());
        return createCustomField(field, fieldFactory);
    }

    private CustomField createCustomField(final Field field, FieldFactory fieldFactory)
    {
        // Mirrors the builder version: no custom field unless the field asks for one, and a single
        // global context.
        if (!field.hasCustomField()) {
            return null;
        }

        final List<JiraContextNode> jiraContextNodeList = new ArrayList<>();
        jiraContextNodeList.add(GlobalIssueContext.getInstance());

        return this.profieldsCustomFieldsOperations.createProfieldsCustomField(
                field.getName(),
                field.getDescription(),
                fieldFactory.getCustomFieldType().getType(),
                fieldFactory.getCustomFieldType().getSearcher(),
                jiraContextNodeList,
                EasyList.buildNull());
    }

    private List<Field> getSystemFieldByName(final String name)
    {
        final List<Field> fields = FieldFactory.createSystemFieldWrapper();
        // The system wrappers are created afresh on each call; the match uses equals, so a null
        // name matches nothing.
        return fields.stream()
                .filter(field ->
                        field.getName().equals(name)
                                || field.getType().getName().equals(name))
                .collect(Collectors.toList());
    }

    private void validateExistEntity(AOField entity, FieldBuilder fieldBuilder)
    {
        if (entity == null)
        {
            throw new ValidationException(
                    this.i18nHelper.getText(
                            I18N_EXCEPTION_CREATE_DATABASE,
                            fieldBuilder.getType(),
                            fieldBuilder.getName(),
                            fieldBuilder.getDescription()));
        }
    }

    private void validateExistEntity(AOField entity, Field field)
    {
        if (entity == null)
        {
            // The field version turns the stored type name back into a FieldType so the message
            // matches the builder version's arguments.
            throw new ValidationException(
                    this.i18nHelper.getText(
                            I18N_EXCEPTION_CREATE_DATABASE,
                            FieldType.getFieldTypeByKey(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName()),
                            field.getName(),
                            field.getDescription()));
        }
    }

    private void validateFieldEntityNotFound(Integer id, AOField entity)
    {
        if (entity == null)
        {
            // The missing id is the message's only argument.
            throw new ValidationException(
                    this.i18nHelper.getText(
                            I18N_EXCEPTION_FIELD_NOT_FOUND, id));
        }
    }

    /**
     * These thin wrappers delegate to the rule objects so each check reads as one call at the
     * point of use.
     */
    private void validateBuilderNullRule(FieldBuilder builder)
    {
        this.builderNullRule.validateWithException(builder);
    }

    private void validateNullField(Field field)
    {
        this.fieldNullRule.validateWithException(field);
    }

    private void validateId(Integer id)
    {
        this.idNullRule.validateWithException(id);
    }

    private void validateFieldForDelete(AOField entity)
    {
        // The only check before delete is the list-parent check below; fields of other types pass.
        validateListFieldForDelete(entity);
    }

    private void validateListFieldForDelete(AOField entity)
    {
        final Field field = FieldFactory.createWrapper(entity);

        // A null wrapper or a type without a parent link skips the check, so deletion proceeds.
        if (field != null && FieldType.isListWithParent(
                ((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName()))
        {
            validateParentField((ListParentField) field);
        }
    }

    private void validateParentField(ListParentField listField)
    {
        final List<ListParentField> children = getChildren(listField);
        if(children != null && children.size() > 0)
        {
            // Children are listed as "id - name" joined with a comma, for example "14 - Region, 15
            // - City", and deletion is refused.
            final String childrenStr = children.stream()
                    .map(field -> field.getId() + " - " + field.getName())
                    .collect(Collectors.joining(", "));

            throw new ValidationException(
                    this.i18nHelper.getText(
                            I18N_EXCEPTION_FIELD_CHILDREN,
                            childrenStr));
        }
    }

    private List<ListParentField> getChildren(final ListParentField listField)
    {
        final List<Field> listFieldModelOfTypeList = new ArrayList<>();
        // Loads every stored field whose type can hold a parent id, so each one can be cast to
        // ListParentField.
        this.fieldMgr.fillByTypeOfField(
                listFieldModelOfTypeList
                , entity -> FieldFactory.createWrapper(entity)
                , FieldType.getTypesWithParentFieldId());

        // Keeps the fields whose parent id equals this field's id by int value; fields with no
        // parent are dropped first, so the comparison never unboxes a null.
        return listFieldModelOfTypeList.stream()
                .map(field -> (ListParentField)field)
                .filter(field -> field.getParentId() != null)
                .filter(field -> field.getParentId().intValue() == listField.getId().intValue())
                .distinct()
                .collect(Collectors.toList());
    }
}
