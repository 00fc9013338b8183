/*
 * Carries out the list-item operations behind the lists resource: replacing a field's whole item
 * list, adding one item, and reading, updating and deleting items by id. Each public method parses
 * and checks the ids, loads the field or item, and checks the field against the list-type rule. It
 * then calls ItemService and wraps the result in an ItemModel. Any exception is logged and turned
 * into a response by getResponseError. Replacing a list matches incoming items to stored ones
 * through a ListItemStore, renumbers positions from 1, and records each item's success or failure
 * in a ListResponse instead of aborting.
 */
package com.belvozo.jira.profields.rest.api.v2.listitem;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionResult;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.general.ErrorResponse;
import com.belvozo.jira.profields.model.general.ListResponse;
import com.belvozo.jira.profields.model.listitem.in.ListItemInputModel;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.belvozo.jira.profields.validation.Rule;
import com.belvozo.jira.profields.validation.rule.ListItemTypeExistRule;

import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ItemRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(ItemRest.class);

    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    private static final String I18N_EXCEPTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.list.item.id.not.exist";
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND = "com.belvozo.jira.i18n.exception.field.not.exist";
    private static final String I18N_EXCEPTION_LIST_ITEM_TYPE_NOT_FOUND = "com.belvozo.jira.i18n.exception.list.item.field.type.not.correct";

    private final I18nHelper i18nHelper;

    private final ItemService itemService;

    private final FieldServiceImpl fieldService;

    private final ProjectManager projectManager;

    private final ListItemTypeExistRule listItemTypeExistRule;

    private final Rule<Field> fieldListTypeRule;

    public ItemRest(I18nHelper i18nHelper,
                    ItemService itemService,
                    FieldService fieldService,
                    ProjectManager projectManager,
                    ListItemTypeExistRule listItemTypeExistRule,
                    Rule<Field> fieldListTypeRule) {
        this.i18nHelper = i18nHelper;
        this.itemService = itemService;
        // The cast requires the injected FieldService to be a FieldServiceImpl; any other
        // implementation makes construction fail with ClassCastException.
        this.fieldService = (FieldServiceImpl) fieldService;
        this.projectManager = projectManager;
        this.listItemTypeExistRule = listItemTypeExistRule;
        this.fieldListTypeRule = fieldListTypeRule;
    }

    /**
     * Replaces a field's item list: validates the field, calls itemService.delete on it, then
     * creates or updates items from the inputs through createItems, answering with a ListResponse
     * of per-item results.
     */
    public Response setList(Integer fieldId, List<ListItemInputModel> items) {
        try {
            com.belvozo.jira.profields.api.field.Field field = fieldService.get(fieldId);
            validateFieldList(fieldId, field);

            // Runs before createItems, so for TEXT lists the stored items offered for matching are
            // whatever getUpdatedInternalItems returns after this delete.
            itemService.delete(field);

            return Response.ok(createItems((ListField) field, items)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    public Response create(Integer fieldId, ListItemInputModel item) {
        try {
            com.belvozo.jira.profields.api.field.Field field = fieldService.get(fieldId);
            validateFieldList(fieldId, field);

            // The item type follows from the field type: type name to FieldType to ListItemType. A
            // field type with no list item type leaves null, which validateTypeListItem rejects
            // with NotFoundException.
            FieldType fieldType = FieldType.getFieldTypeByKey(((Field)field).getFieldTypeName());
            ListItemType listItemType = ListItemType.getListItemTypeByFieldType(fieldType);

            validateTypeListItem(((Field)field).getFieldTypeName(), listItemType);

            Integer id = field.getId();
            Integer parentId = field instanceof ListParentField ? ((ListParentField) field).getParentId() : null;

            // Appends at the end: with 4 items already in the field's list, the new item's order
            // becomes 5.
            item.setOrder(itemService.getSizeInCurrentList(fieldId) + 1);
            fillRequiredDataInListItemInputModel(item, id, parentId, listItemType.getName());

            return Response.ok(createItem(item)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    public Response get(String id, String expand) {
        try {
            Integer idValue = convertId(id);

            Item listItem = itemService.getInternalItem(idValue);
            // The null check on the item must run before item.getField() is dereferenced. After
            // it, the item's own field must still pass the list-type rule.
            validateListItem(idValue, listItem);
            validateFieldList(listItem.getField().getId(), listItem.getField());

            return Response.ok(ListItemFactory.createModel(listItem, expand)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    public Response getByFieldId(String fieldId, List<String> parentCustomIds, String projectId, String expand) {
        try {
            Integer idField = convertId(fieldId);
            com.belvozo.jira.profields.api.field.Field field = fieldService.get(idField);
            validateFieldList(idField, field);

            // A null projectId gives a null project; a non-numeric one throws ValidationException
            // from convertIdToLong.
            Project project = getProjectInJira(projectId);

            // getItems receives two converters: the lambda turns stored entities into models using
            // expand, and transformerExternalItems turns connection results into ListItemModels.
            List<ItemModel> items = itemService.getItems(idField, parentCustomIds, project,
                    entity -> ListItemFactory.createModel(entity, expand),
                    this::transformerExternalItems);

            return Response.ok(items).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Lets itemService turn an external connection result into an item and wraps it as a
     * ListItemModel with null as the second argument. The cast assumes the service returns a
     * ListItem.
     */
    private ItemModel transformerExternalItems(ConnectionResult connectionResult) {
        return new ListItemModel((ListItem)itemService.transformerExternalItems(connectionResult), null);
    }

    private Project getProjectInJira(String projectId) {
        return projectId == null ? null : projectManager.getProjectObj(convertIdToLong(projectId));
    }

    public Response delete(String id){
        try {
            int itemId = convertId(id);

            Item item = itemService.getInternalItem(itemId);
            validateListItem(itemId, item);
            validateFieldList(item.getField().getId(), item.getField());

            itemService.delete(item);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    public Response update(String id, ListItemInputModel listItemInputModel) {
        try {
            Integer idInt = convertId(id);

            ItemWrapper listItem = (ItemWrapper) itemService.getInternalItem(idInt);
            validateListItem(idInt, listItem);
            validateFieldList(listItem.getField().getId(), listItem.getField());

            // The position is saved before the input is copied onto the wrapper and restored after
            // it, so an update keeps the item in its current place whatever order the input
            // carries.
            int oldOrder = listItem.getPosition();
            ParameterListItemFactory.fillToWrapperByType(listItem, listItemInputModel);
            listItem.setPosition(oldOrder);
            itemService.update(listItem, listItem.getEntity());

            return Response.ok(ListItemFactory.createModel(listItem, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Input i gets order i+1. If a stored item was matched to index i it is updated in place;
     * otherwise a new item is created. Stored items matched to no input are renumbered after the
     * inputs. Example: 3 inputs, the second matching stored S1, and an unmatched stored S2 give
     * create at 1, update S1 at 2, create at 3, then S2 at 4.
     */
    private ListResponse createItems(ListField field, List<ListItemInputModel> listItemInputModels) {
        ListResponse listResponse = new ListResponse();

        FieldType fieldType = FieldType.getFieldTypeByKey(field.getFieldTypeName());
        ListItemType listItemType = ListItemType.getListItemTypeByFieldType(fieldType);

        validateTypeListItem(field.getFieldTypeName(), listItemType);

        Integer id = field.getId();
        Integer parentId = field instanceof ListParentField ? ((ListParentField) field).getParentId() : null;

        ListItemStore listItemStore = new ListItemStore();
        listItemStore.setInputItems(listItemInputModels);

        // Only TEXT lists match inputs to stored items. For other types the store stays empty and
        // every input is created anew.
        checkListItemForUpdateAndDetach(field, listItemType, listItemStore);

        int order = 1;
        for (int index = 0; index < listItemInputModels.size(); index++) {
            ListItemInputModel item = listItemInputModels.get(index);
            item.setOrder(order++);
            fillRequiredDataInListItemInputModel(item, id, parentId, listItemType.getName());

            ItemWrapper itemForUpdate = listItemStore.getListItemForUpdate(index);
            if (itemForUpdate != null) {
                fillResultInUpdateInputItem(listResponse, item, itemForUpdate);
            }
            else {
                fillResultInCreateItem(listResponse, item);
            }
        }

        updateRemainingItem(listResponse, listItemStore, order);
        return listResponse;
    }

    /**
     * order arrives as the first number after the inputs, so leftover stored items keep their
     * relative order behind the new list: with order 4 and two leftovers they get positions 4 and
     * 5.
     */
    private void updateRemainingItem(ListResponse listResponse, ListItemStore listItemStore, int order) {
        List<ItemWrapper> remainingListItem = listItemStore.getRemainingListItem();
        for (ItemWrapper remainingItem : remainingListItem) {
            remainingItem.setPosition(order++);
            fillResultInUpdateRemainingItem(listResponse, remainingItem);
        }
    }

    private void checkListItemForUpdateAndDetach(com.belvozo.jira.profields.api.field.Field field, ListItemType listItemType, ListItemStore listItemStore) {
        if (ListItemType.TEXT.isEquals(listItemType.getName())) {
            fillListItemForUpdate(field, listItemStore);
        }
    }

    /**
     * Each stored item from getUpdatedInternalItems is matched against the inputs. The cast
     * assumes these items are ItemWrappers.
     */
    private void fillListItemForUpdate(com.belvozo.jira.profields.api.field.Field field, ListItemStore listItemStore) {
        List<Item> listItemsWithChildren = itemService.getUpdatedInternalItems(field);

        for (Item item : listItemsWithChildren) {
            detachItemForCreation(((ItemWrapper) item).getEntity(), listItemStore);
        }
    }

    /**
     * Scans the inputs from the start and stops at the first match, registering the stored item
     * for update under that input index. An unmatched stored item goes to the remaining list. A
     * null input list counts as empty, so every stored item becomes remaining. If two stored items
     * match the same index, the later put replaces the earlier one.
     */
    private void detachItemForCreation(AOListItem listItemParent, ListItemStore listItemStore) {
        List<ListItemInputModel> newListItems = listItemStore.getInputItems();
        int size = newListItems != null ? newListItems.size() : 0 ;

        boolean foundItem = false;

        for (int index = 0; index < size && !foundItem ; index ++) {
            foundItem = isEquals(listItemParent, newListItems.get(index));

            if (foundItem) {
                listItemStore.putListItemForUpdate(index, ListItemFactory.createWrapper(listItemParent));
            }
        }

        if (!foundItem) {
            listItemStore.putRemainingListItem(ListItemFactory.createWrapper(listItemParent));
        }
    }

    /**
     * Matches when the input id is non-null and equals the stored ID, or when the input value
     * equals the stored custom id and the parent values agree. Example: input value A with no
     * parent value matches stored custom id A with no parent custom id, but not one whose parent
     * custom id is P.
     */
    private boolean isEquals(AOListItem aoListItem, ListItemInputModel inputItem) {
        boolean isEquals;

        boolean equalsId = inputItem.getId() != null && inputItem.getId() == aoListItem.getID();
        boolean equalsCustomId = inputItem.getValue() != null && StringUtils.equals(inputItem.getValue(), aoListItem.getCustomId());
        boolean isNullParentCustomId = inputItem.getParentValue() == null && aoListItem.getParentCustomId() == null;

        boolean equalsParentCustomId = isNullParentCustomId ||  StringUtils.equals(inputItem.getParentValue(), aoListItem.getParentCustomId());

        isEquals = equalsId || (equalsCustomId && equalsParentCustomId);
        return isEquals;
    }

    /**
     * Stamps the field id, parent field id and type name onto the input before it reaches
     * createItem or the update path.
     */
    private void fillRequiredDataInListItemInputModel(ListItemInputModel listItemInputModel, Integer fieldId, Integer parentFieldId, String listItemType) {
        listItemInputModel.setFieldId(fieldId);
        listItemInputModel.setParentFieldId(parentFieldId);
        listItemInputModel.setListItemType(listItemType);
    }

    /**
     * Each creation is caught on its own, so a failure becomes an error entry for that input and
     * the following items still go through.
     */
    private void fillResultInCreateItem(ListResponse listResponse, ListItemInputModel item) {
        try {
            listResponse.addItemSuccess(createItem(item));
        } catch (Exception ex) {
            LOGGER.error("Error to create list item: " + ex.getMessage(), ex);
            listResponse.addItemError(item, new ErrorResponse(ex));
        }
    }

    /**
     * Checks the type key that fillRequiredDataInListItemInputModel put on the input, picks the
     * factory for that type, fills a builder from the input, and lets itemService create the item.
     */
    private ItemModel createItem(ListItemInputModel item) {
        ListItemType type = getListItemTypeOfKey(item.getListItemType());
        ListItemFactory factory = ListItemFactory.getByType(type.getName());

        ItemBuilder builder = createBuilder(factory, item);
        ItemWrapper listItem = (ItemWrapper) itemService.create(builder, factory);

        return ListItemFactory.createModel(listItem, null);
    }

    private ListItemType getListItemTypeOfKey(String key) {
        listItemTypeExistRule.validateWithException(key);
        return ListItemType.getListItemTypeByKey(key);
    }

    private ItemBuilder createBuilder(ListItemFactory listItemFactory, ListItemInputModel listItemInputModel) {
        ItemBuilder builder = listItemFactory.createBuilderForType();
        ParameterListItemFactory.fillToBuilderByType(builder, listItemInputModel);

        return builder;
    }

    private void fillResultInUpdateInputItem(ListResponse listResponse, ListItemInputModel inputItem, ItemWrapper listItemInDatabase) {
        try {
            ItemWrapper listItemWithAllData = createListItemForUpdateWithoutCustomId(inputItem, listItemInDatabase);
            listResponse.addItemSuccess(updateItemForCreate(listItemWithAllData));
        } catch (Exception ex) {
            LOGGER.error("Error to update list item: " + ex.getMessage(), ex);
            listResponse.addItemError(inputItem, new ErrorResponse(ex));
        }
    }

    private ItemModel updateItemForCreate(ItemWrapper listItemWithAllData) {
        itemService.update(listItemWithAllData);
        return ListItemFactory.createModel(listItemWithAllData, null);
    }

    /**
     * Copies the input onto the stored wrapper but restores its custom id, so a matched item keeps
     * its stored custom id even when the input value differs, as when it was matched by id. The
     * wrapper itself is modified and returned.
     */
    private ItemWrapper createListItemForUpdateWithoutCustomId(ListItemInputModel listItemInputModel, ItemWrapper itemInDatabase) {
        String oldCustomId = itemInDatabase.getCustomId();
        ParameterListItemFactory.fillToWrapperByType(itemInDatabase, listItemInputModel);
        itemInDatabase.setCustomId(oldCustomId);

        return itemInDatabase;
    }

    /**
     * A failed leftover update has no input model, so one is built from the item's id and custom
     * id to identify it in the error list.
     */
    private void fillResultInUpdateRemainingItem(ListResponse listResponse, ItemWrapper remainingItem) {
        try {
            listResponse.addItemSuccess(updateItemForCreate(remainingItem));
        } catch (Exception ex) {
            LOGGER.error("Error to update list item: " + ex.getMessage(), ex);
            ListItemInputModel inputModel = new ListItemInputModel();

            inputModel.setId(remainingItem.getId());
            inputModel.setValue(remainingItem.getCustomId());
            listResponse.addItemError(inputModel,new ErrorResponse(ex));
        }
    }

    /**
     * StringUtils.isNumeric rejects null, empty strings, signs and decimals, so -1 and 1.5 both
     * raise ValidationException. A digit string beyond int range passes the check, but
     * Integer.valueOf then throws NumberFormatException, which the callers' catch turns into an
     * error response.
     */
    private Integer convertId(String id) {
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        return Integer.valueOf(id);
    }

    private Long convertIdToLong(String id) {
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        return Long.valueOf(id);
    }

    /**
     * A missing field raises NotFoundException with the id in the message; otherwise the field
     * must pass fieldListTypeRule, which throws on failure.
     */
    private void validateFieldList(Integer id, com.belvozo.jira.profields.api.field.Field field) {
        if (field == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_FIELD_NOT_FOUND, id));
        }
        fieldListTypeRule.validateWithException((Field)field);
    }

    private void validateListItem(int id, Item listItem) {
        if (listItem == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, id));
        }
    }

    private void validateTypeListItem(String typeName, ListItemType listItemType) {
            if (listItemType == null) {
                throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_LIST_ITEM_TYPE_NOT_FOUND, typeName));
            }
    }

}
