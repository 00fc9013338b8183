/*
 * Manages list items for list fields, reading and writing internal items as AOListItem entities
 * through ListItemMgr and reading external items through the connection service, while keeping a
 * Jira custom field option in step with each internal item when the field has a custom field.
 * Public methods run the injected validation rules first and then delegate to the manager; most of
 * them catch any exception, log it and rethrow it as ItemException. Reads branch on the field type
 * name: external list types go to connectionService.execute with an external transformer, all
 * others go to the manager with an internal transformer. Item wrappers that will later be updated
 * get their ListField attached through a fieldService lookup, because validation and option
 * syncing read the field from the wrapper.
 */
package com.belvozo.jira.profields.impl.listitem;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.manager.OptionsManager;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.connection.ConnectionService;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.unchecked.ItemException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.connection.ConnectionServiceImpl;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionResult;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItem;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItemImpl;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.CustomIdRule;
import com.belvozo.jira.profields.validation.rule.FieldNullRule;
import com.belvozo.jira.profields.validation.rule.IdRule;
import com.belvozo.jira.profields.validation.rule.ListItemExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemNotExistRule;
import com.belvozo.jira.profields.validation.rule.ListItemNullRule;
import com.belvozo.jira.profields.validation.rule.ListItemParentDeleteRule;
import com.belvozo.jira.profields.validation.rule.ListItemParentRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Service that manages list items.
 */
public class ItemServiceImpl implements ItemService {
    private static final Logger LOGGER = Logger.getLogger(ItemServiceImpl.class);

    /**
     * Message keys for the ValidationException texts below; the arguments passed with them are the
     * field id, the custom id, the item id or the list item type.
     */
    private static final String I18N_EXCEPTION_LIST_ITEM_NO_CREATED = "com.belvozo.jira.i18n.exception.list.item.create";
    private static final String I18N_EXCEPTION_LIST_ITEM_TYPE_NOT_EXIST = "com.belvozo.jira.i18n.exception.list.item.type.not.exist";
    private static final String I18N_EXCEPTION_LIST_ITEM_NOT_FOUND = "com.belvozo.jira.i18n.exception.list.item.id.not.exist";
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND = "com.belvozo.jira.i18n.exception.field.not.exist";
    private static final String I18N_EXCEPTION_LIST_ITEM_EXIST = "com.belvozo.jira.i18n.exception.list.item.exist";

    private final I18nHelper i18nHelper;
    private final ListItemMgr listItemMgr;
    private final FieldService fieldService;
    /**
     * Held as the concrete class because the constructor casts, so injecting any other
     * ConnectionService implementation fails with a ClassCastException when the service is built.
     */
    private final ConnectionServiceImpl connectionService;
    private final BuilderNullRule builderNullRule;
    private final ListItemNullRule listItemNullRule;
    private final ListItemNotExistRule listItemNotExistRule;
    private final ListItemExistRule listItemExistRule;
    private final ListItemParentRule listItemParentRule;
    private final ListItemParentDeleteRule listItemParentDeleteRule;
    private final FieldNullRule fieldNullRule;
    private final CustomIdRule customIdRule;
    private final IdRule idRule;
    private final OptionsManager optionsManager;
    private final CustomFieldManager customFieldManager;

    public ItemServiceImpl(I18nHelper i18nHelper, ListItemMgr listItemMgr, FieldService fieldService,
                           ConnectionService connectionService, BuilderNullRule builderNullRule,
                           ListItemNullRule listItemNullRule, ListItemExistRule listItemExistRule,
                           ListItemNotExistRule listItemNotExistRule, ListItemParentRule listItemParentRule,
                           ListItemParentDeleteRule listItemParentDeleteRule, FieldNullRule fieldNullRule,
                           CustomIdRule customIdRule, IdRule idRule, OptionsManager optionsManager,
                           CustomFieldManager customFieldManager) {
        this.i18nHelper = i18nHelper;
        this.listItemMgr = listItemMgr;
        this.fieldService = fieldService;
        this.connectionService = (ConnectionServiceImpl) connectionService;
        this.builderNullRule = builderNullRule;
        this.listItemNullRule = listItemNullRule;
        this.listItemNotExistRule = listItemNotExistRule;
        this.listItemExistRule = listItemExistRule;
        this.listItemParentRule = listItemParentRule;
        this.listItemParentDeleteRule = listItemParentDeleteRule;
        this.fieldNullRule = fieldNullRule;
        this.customIdRule = customIdRule;
        this.idRule = idRule;
        this.optionsManager = optionsManager;
        this.customFieldManager = customFieldManager;
    }

    /**
     * Order matters: the field must be put into the builder before builder.validate() and
     * createEntity read it, and the not-exist rule runs before anything is written, including the
     * Jira option. Every failure, including ValidationException, leaves as ItemException.
     */
    @Override
    public Item create(ItemBuilder builder, ListItemFactory factory) {
        try {
            builderNullRule.validateWithException(builder);
            setPropertiesByField(builder);
            builder.validate();
            listItemNotExistRule.validateWithException(builder);
            AOListItem entity = createEntity(builder);
            // The factory picks the wrapper class from the stored entity.
            return factory.createWrapperForType(entity);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    /**
     * Puts the new item at the end: with 3 items already stored for the field, the position
     * becomes 4. Failures from create arrive already logged and wrapped, and are logged and
     * wrapped once more here.
     */
    @Override
    public Item createNextItem(ItemBuilder builder, ListItemFactory factory) {
        try {
            setOrderInBuilder(builder);
            return create(builder, factory);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public List<? extends Item> get(Integer fieldId, List<String> listParentCustomId) {
        // A null project is passed on to the external connection, which gets the project only
        // through this argument.
        return get(fieldId, listParentCustomId, null);
    }

    @Override
    public List<? extends Item> get(Integer fieldId, List<String> listParentCustomId, Project project) {
        try {
            // Default transformers: internal entities become wrappers through
            // ListItemFactory.createWrapper, external rows become ListItemImpl objects through
            // transformerExternalItems.
            return getItems(fieldId, listParentCustomId, project, ListItemFactory::createWrapper,
                    this::transformerExternalItems);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public Item get(Integer fieldId, String customId, String parentCustomId) {
        // Same lookup without a project.
        return get(fieldId, null, customId, parentCustomId);
    }

    @Override
    public Item get(Integer fieldId, Project project, String customId, String parentCustomId) {
        try {
            // The field id is resolved first so that getItem can decide between external and
            // internal lookup from the field type.
            Field field = fieldService.get(fieldId);
            validateField(field);
            return getItem(field, project, customId, parentCustomId);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    /**
     * Generic form of the list read; the caller supplies both transformers because only the field
     * type decides which one is applied.
     */
    @Override
    public <D> List<D> getItems(Integer fieldId, List<String> listParentCustomId, Project project,
                                Function<AOListItem, ? extends D> transformerInternal,
                                Function<ConnectionResult, ? extends D> transformerExternal) {
        try {
            Field field = fieldService.get(fieldId);
            validateField(field);
            return getListItemsByField(field, listParentCustomId, project, transformerInternal, transformerExternal);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public Item getInternalItem(Field field, String customId, String parentCustomId) {
        try {
            validateFieldAndCustomId(field, customId);
            return ListItemFactory.createWrapper(listItemMgr.get(field.getId(), customId, parentCustomId));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public Item getInternalItem(Integer fieldId, String customId, String parentCustomId) {
        try {
            validateFieldIdAndCustomId(fieldId, customId);
            return ListItemFactory.createWrapper(listItemMgr.get(fieldId, customId, parentCustomId));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public Item getInternalItem(Field field, String customId) {
        try {
            validateFieldAndCustomId(field, customId);
            return ListItemFactory.createWrapper(listItemMgr.get(field.getId(), customId, null));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    /**
     * A null field gives an empty list rather than an exception; items are wrapped without an
     * attached field, unlike the "Updated" methods below.
     */
    @Override
    public List getInternalItems(Field field) {
        List<ItemWrapper> result = new ArrayList<>();
        if (field == null) return result;
        listItemMgr.fillByField(result, field.getId(), ListItemFactory::createWrapper);
        return result;
    }

    /**
     * Like getInternalItems but built through convertToItems, so each returned wrapper carries its
     * ListField and can be passed to update.
     */
    @Override
    public List<Item> getUpdatedInternalItems(Field field){
        if (field==null){
            return new ArrayList<>();
        }
        return convertToItems(listItemMgr.getByFieldId(field.getId()));
    }

    /**
     * Selects items by the name of the list item type instead of by field.
     */
    @Override
    public List<Item> getUpdatedInternalItem(ListItemType listItemType){
        if (listItemType==null){
            return new ArrayList<>();
        }
        return convertToItems(listItemMgr.getByFieldType(listItemType.getName()));
    }

    @Override
    public List<Item> getUpdatedInternalItems(Field field, String customId) {
        try {
            validateFieldAndCustomId(field, customId);
            return convertToItems(listItemMgr.get(field.getId(), customId));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(),ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public Item getInternalItem(Integer id) {
        try {
            validateId(id);
            Item item = ListItemFactory.createWrapper(listItemMgr.get(id));
            setFieldInWrapper(item);
            return item;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    /**
     * Returns an empty array for a null field, which makes delete(Field) and copyTo do nothing in
     * that case.
     */
    private AOListItem[] getEntitiesByField(Field field) {
        if (field == null) return new AOListItem[0];
        return listItemMgr.getByFieldId(field.getId());
    }

    /**
     * Unlike the other methods, the ItemException here is built with the original message as well
     * as the cause.
     */
    @Override
    public <D> void fill(List<D> listResult, Function<AOListItem, ? extends D> transformer) {
        try {
            listItemMgr.fill(listResult, transformer);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean hasChildren(Item listItem) {
        // The item must be an ItemWrapper; any other Item fails the cast and comes back as
        // ItemException.
        try {
            return listItemMgr.hasChildren(((ItemWrapper) listItem).getEntity());
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public int getSizeInCurrentList(Integer fieldId) {
        AOListItem[] listItems = listItemMgr.getByFieldId(fieldId);
        return listItems.length;
    }

    @Override
    public void update(Item listItem) {
        try {
            listItemNullRule.validateWithException(listItem);
            AOListItem listItemStore = listItemMgr.get(listItem.getId());
            validateListItemEntityNotFound(listItem.getId(), listItemStore);
            listItemStore.setOrder(listItemStore.getOrder());
            update((ItemWrapper) listItem, listItemStore);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void update(Item listItem, AOListItem listItemStore) {
        // The field is attached before validation because validateToUpdate and the option sync
        // read it from the wrapper. Option syncing runs before the save, so a failed save can
        // leave a Jira option already created.
        setFieldInWrapper((ItemWrapper) listItem);
        validateToUpdate((ItemWrapper) listItem, listItemStore);
        createOrUpdateJIRAOption(listItem);
        listItemMgr.save(((ItemWrapper) listItem).getEntity());
    }

    @Override
    public void delete(Item listItem) {
        try {
            validateToDelete((ItemWrapper) listItem);
            deleteJIRAOption(((ItemWrapper) listItem).getEntity());
            listItemMgr.deleteWithValidation(((ItemWrapper) listItem).getEntity());
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void delete(Integer id) {
        try {
            validateId(id);
            AOListItem entity = getEntityById(id);
            listItemParentDeleteRule.validateWithException(entity);
            deleteJIRAOption(entity);
            listItemMgr.deleteWithValidation(entity);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new ItemException(ex);
        }
    }

    @Override
    public void delete(Field field) {
       AOListItem[]   listItems= getEntitiesByField(field);
        for(AOListItem listItem: listItems){
            deleteJIRAOption(listItem);
        }
        listItemMgr.deleteWithValidation(listItems);
    }

    @Override
    public Item transformerExternalItems(ConnectionResult connectionResult) {
        ListItem textItem = new ListItemImpl();
        textItem.setCustomId(connectionResult.getCustomId());
        textItem.setText(connectionResult.getText());
        textItem.setParentCustomId(connectionResult.getParentCustomId());
        return textItem;
    }

    private Item getItem(Field field, Project project, String customId, String parentCustomId) {
        // The field must be the wrapper Field class, since its type name decides the branch.
        boolean isExternal = FieldType.isListExternalType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());
        if (isExternal) {
            // External sources are queried for one parent at a time, so the list holds just the
            // given parent custom id (which may be null).
            List<String> listParentCustomId = new ArrayList<>();
            listParentCustomId.add(parentCustomId);
            List<Item> listListItems = getExternalListItem(field, listParentCustomId, project,
                    this::transformerExternalItems);
            // Picks any row whose custom id equals the requested one; for example, parent "A" and
            // custom id "x" fetch the rows under ["A"] and return the one with id "x". Returns
            // null when the fetch gives null, an empty list or no match.
            return listListItems != null && !listListItems.isEmpty()
                    ? listListItems.stream().filter(Objects::nonNull)
                    .filter(item -> ((ItemWrapper) item).getCustomId() != null)
                    .filter(item -> ((ItemWrapper) item).getCustomId().equals(customId))
                    .findAny().orElse(null)
                    : null;
        } else {
            // Internal fields use a direct lookup by field, custom id and parent.
            return getInternalItem(field, customId, parentCustomId);
        }
    }

    private <D> List<D> getListItemsByField(Field field, List<String> listParentCustomId, Project project,
                                            Function<AOListItem, ? extends D> transformerInternal,
                                            Function<ConnectionResult, ? extends D> transformerExternal) {
        // Same type test as getItem; the transformer not chosen is never called.
        boolean isExternal = FieldType.isListExternalType(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).getFieldTypeName());

        List<D> listItems;
        if (isExternal) {
            listItems = getExternalListItem(field, listParentCustomId, project, transformerExternal);
        } else {
            listItems = getInternalListItem(field, listParentCustomId, transformerInternal);
        }
        return listItems;
    }

    private <D> List<D> getInternalListItem(Field field, List<String> listParentCustomId,
                                            Function<AOListItem, ? extends D> transformerInternal) {
        List<D> result = new ArrayList<>();
        // The manager filters by the field's entity and the given parent custom ids and applies
        // the transformer to each match.
        listItemMgr.fillByField(result, ((com.belvozo.jira.profields.impl.field.wrapper.Field)
                field).getEntity(), listParentCustomId, transformerInternal);
        return result;
    }

    private <D> List<D> getExternalListItem(Field field, List<String> listParentCustomId, Project project,
                                            Function<ConnectionResult, ? extends D> transformerExternal) {
        // External fields must be ListExtField instances, otherwise the cast throws and the caller
        // wraps it as ItemException.
        return connectionService.execute((ListExtField) field, listParentCustomId, project, transformerExternal);
    }

    @Override
    public List<Item> getUpdated(Integer fieldId, List<String> listParentCustomId, Project project){
        try{
            Field field = fieldService.get(fieldId);
            validateField(field);
            return getUpdatedListItemsByField(field, listParentCustomId, project);
        }catch(Exception ex){
            LOGGER.error(ex.getMessage(),ex);
            throw new ItemException(ex);
        }
    }

    private List<Item> getUpdatedListItemsByField(Field field,List<String> listParentCustomId, Project project){
        boolean isExternal = FieldType.isListExternalType(((com.belvozo.jira.profields.impl.field.wrapper.
                Field) field).getFieldTypeName());
        List<Item> listItems;
        if(isExternal){
            listItems = getExternalListItem(field,listParentCustomId,project,this::transformerExternalItems);
        }else{
            listItems = getUpdatedInternalListItem(field,listParentCustomId);
        }
        return listItems;
    }

    private List<Item>getUpdatedInternalListItem(Field field, List<String> listParentCustomId){
        // Selects by the field entity and the parent custom ids, then wraps each match with its
        // field.
        return convertToItems(listItemMgr.get(((com.belvozo.jira.profields.impl.field.wrapper.Field) field).
                getEntity(), listParentCustomId));
    }

    private void validateFieldAndCustomId(Field field, String customId) {
        fieldNullRule.validateWithException(field);
        customIdRule.validateWithException(customId);
    }

    private void validateFieldIdAndCustomId(Integer fieldId, String customId) {
        validateId(fieldId);
        customIdRule.validateWithException(customId);
    }

    private void validateId(Integer id) {
        idRule.validateWithException(id);
    }

    /**
     * Checks run in this order: parent rule, the type-specific validator, then uniqueness of the
     * new (field id, custom id, parent custom id) triple. An unknown type has no validator and
     * raises the type-not-exist message.
     */
    private void validateToUpdate(ItemWrapper listItemUpdate, AOListItem listItemStore) {
        listItemParentRule.validateWithException(listItemUpdate.getEntity());
        Validator validator = ListItemFactory.getValidator(listItemUpdate.getListItemType());
        if (validator == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LIST_ITEM_TYPE_NOT_EXIST,
                    listItemUpdate.getListItemType()));
        }
        validator.validate(listItemUpdate);
        // A match on the triple counts as a conflict only when it is a different row. For example,
        // if item ID 7 is changed to custom id "b" and item ID 9 already has "b" under the same
        // parent, this throws; if the match is ID 7 itself, the update goes on.
        AOListItem listItem = listItemMgr.get(listItemUpdate.getFieldId(), listItemUpdate.getCustomId(),
                listItemUpdate.getParentCustomId());
        if (listItem != null && listItem.getID() != listItemStore.getID()) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LIST_ITEM_EXIST,
                    String.valueOf(listItemUpdate.getFieldId()), listItemUpdate.getCustomId()));
        }
    }

    private void validateToDelete(ItemWrapper listItem) {
        // Null check must come first because the next rules read the item and its entity.
        listItemNullRule.validateWithException(listItem);
        listItemExistRule.validateWithException(listItem);
        listItemParentDeleteRule.validateWithException(listItem.getEntity());
    }

    private AOListItem getEntityById(Integer id) {
        // Shared by delete(Integer) so that a missing id fails with the not-found message before
        // any rule runs.
        AOListItem listItem = listItemMgr.get(id);
        validateListItemEntityNotFound(id, listItem);
        return listItem;
    }

    private AOListItem createEntity(ItemBuilder builder) {
        // The Jira option is created before the entity is stored, so if the store fails the option
        // remains.
        if (builder.getField().hasCustomField()) {
            createOrUpdateJIRAOption(builder);
        }
        // The position comes from the builder, set by createNextItem or by the caller, and the
        // stored data comes from the builder's model.
        AOListItem entity = listItemMgr.create(
                ((com.belvozo.jira.profields.impl.field.wrapper.Field) builder.getField()).getEntity(),
                builder.getListItemType(),
                builder.getCustomId(),
                builder.getPosition(),
                builder.getModel().getData(),
                builder.getParentFieldId(),
                builder.getParentCustomId());
        // A null result from the manager becomes a ValidationException naming the field id and
        // custom id.
        validateCreatedEntity(entity, builder);
        return entity;
    }

    private ItemBuilder setOrderInBuilder(ItemBuilder builder) {
        // Size plus one makes the new position one past the current item count of the field.
        int size = getSizeInCurrentList(builder.getFieldId());
        builder.position(size + 1);
        return builder;
    }

    private void validateListItemEntityNotFound(int id, AOListItem entity) {
        if (entity == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LIST_ITEM_NOT_FOUND, id));
        }
    }

    private void setPropertiesByField(ItemBuilder builder) {
        // The field must be a ListField; any other field type fails the cast, which create turns
        // into ItemException.
        ListField listField = (ListField) getField(builder.getFieldId());
        builder.field(listField);
    }

    private void setFieldInWrapper(Item listItem) {
        // Only ItemWrapper instances can hold a field; other Item implementations are returned
        // untouched.
        if (listItem instanceof ItemWrapper) {
            ItemWrapper itemWrapper = (ItemWrapper) listItem;
            ListField listField = (ListField) getField(itemWrapper.getFieldId());
            itemWrapper.setField(listField);
        }
    }

    private Field getField(Integer id) {
        // A missing field is reported with its id in the message instead of returning null.
        Field field = fieldService.get(id);
        if (field == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_FIELD_NOT_FOUND, String.valueOf(id)));
        }
        return field;
    }

    private void validateField(Field field) {
        fieldNullRule.validateWithException(field);
    }

    private void validateCreatedEntity(AOListItem entity, ItemBuilder builder) {
        if (entity == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LIST_ITEM_NO_CREATED,
                    String.valueOf(builder.getFieldId()), builder.getCustomId()));
        }
    }

    private void createOrUpdateJIRAOption(ItemBuilder listItem) {
        createOrUpdateJIRAOption(listItem.getField(), listItem.getCustomId());
    }

    private void createOrUpdateJIRAOption(Item listItem) {
        createOrUpdateJIRAOption(listItem.getField(), ((ItemWrapper) listItem).getCustomId());
    }

    private void createOrUpdateJIRAOption(Field field, String customId) {
        // Nothing happens for fields without a custom field, so callers may call this
        // unconditionally.
        if (field == null || !field.hasCustomField()) return;

        // Options live in the first configuration of the custom field, as chosen by
        // getConfigForCustomField.
        CustomField customField = customFieldManager.getCustomFieldObject(field.getCustomFieldId());
        FieldConfig fieldConfig = getConfigForCustomField(customField);
        Options options = optionsManager.getOptions(fieldConfig);
        boolean found = false;
        // An option matches when its value equals the item's custom id; a match keeps its value,
        // so the loop only decides whether a new option is needed. The lookup uses the current
        // custom id, so after a custom id change a new option is created and the option with the
        // earlier value is not touched here.
        for (Option option : options) {
            if (option.getValue() != null && option.getValue().equals(customId)) {
                option.setValue(customId);
                found = true;
                break;
            }
        }
        if (!found) {
            // New options get no parent option and a sequence one past the current highest.
            optionsManager.createOption(getConfigForCustomField(customField), null,
                    getNextSequence(fieldConfig), customId);
        }
    }

    private void deleteJIRAOption(AOListItem listItem) {
        // The field is looked up from the entity's field id, so this also works for entities with
        // no wrapper, as in delete(Field).
        Field field = fieldService.get(listItem.getFieldId());
        if (field == null || !field.hasCustomField()) return;
        CustomField customField = customFieldManager.getCustomFieldObject(field.getCustomFieldId());
        FieldConfig fieldConfig = getConfigForCustomField(customField);
        Options options = optionsManager.getOptions(fieldConfig);
        // Removes only the first option whose value equals the item's custom id, and does nothing
        // when the configuration has no options.
        if (options != null) {
            for (Option option : options) {
                if (option.getValue() != null && option.getValue().equals(listItem.getCustomId())) {
                    options.removeOption(option);
                    break;
                }
            }
        }
    }

    /**
     * Returns the highest sequence plus one, starting from 0; for example, sequences 0, 3 and 1
     * give 4, and an empty option list gives 1.
     */
    private Long getNextSequence(FieldConfig config) {
        Options options = optionsManager.getOptions(config);
        Long sequence = 0L;
        for (Option opt : options) {
            if (sequence.compareTo(opt.getSequence()) < 0) {
                sequence = opt.getSequence();
            }
        }
        return sequence + 1;
    }

    /**
     * Picks the first configuration scheme and the first key of its config map in that map's
     * iteration order; returns null when the custom field is null or has no scheme or config.
     */
    private FieldConfig getConfigForCustomField(CustomField customField) {
        if (customField == null) return null;
        List<FieldConfigScheme> schemes = customField.getConfigurationSchemes();
        if (schemes != null && !schemes.isEmpty()) {
            FieldConfigScheme sc = schemes.get(0);
            Map configs = sc.getConfigsByConfig();
            if (configs != null && !configs.isEmpty()) {
                return (FieldConfig) configs.keySet().iterator().next();
            }
        }
        return null;
    }

    /**
     * This method copy list items saved in a field in another field.
     *
     * @param inputField  Field from which list items will be copied
     * @param outputField Field that will contain list items copied
     */
    public void copyTo(ListField inputField, ListField outputField) {
        // Each stored item of the input field is recreated under the output field, keeping type,
        // custom id, order, data and parent references; no uniqueness or parent rule is checked
        // and no ItemException wrapping is done.
        AOListItem[] listItems = getEntitiesByField(inputField);
        for (AOListItem item : listItems) {
            createEntity(item, outputField);
        }
    }

    private AOListItem createEntity(AOListItem item, ListField field) {
        // Options are created in the output field's custom field, matched by custom id as in the
        // builder path.
        if (field.hasCustomField()) {
            createOrUpdateJIRAOption(field, item.getCustomId());
        }
        // This overload passes the field id rather than the field entity, and its result is not
        // checked for null.
        return listItemMgr.create(
                field.getId(),
                item.getListItemType(),
                item.getCustomId(),
                item.getOrder(),
                item.getData(),
                item.getParentFieldId(),
                item.getParentCustomId());
    }

    /**
     * A null array gives an empty list. Each item costs one fieldService lookup to attach its
     * field, so large result sets mean one lookup per item.
     */
    private List<Item> convertToItems(AOListItem[] aoListItems) {
        List<Item> listItems = new ArrayList<>();
        if (aoListItems!=null){
            for (AOListItem aoListItem : aoListItems) {
                Item item = ListItemFactory.createWrapper(aoListItem);
                setFieldInWrapper(item);
                listItems.add(item);
            }
        }
        return listItems;
    }
}
