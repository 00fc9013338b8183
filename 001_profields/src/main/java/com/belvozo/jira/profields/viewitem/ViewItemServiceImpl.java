/*
 * Stores, reads and validates the tree of view items that makes up a layout. Saving replaces all
 * of a layout's stored items: it copies them into clones, deletes them and then writes the new
 * tree. If any step fails, it deletes whatever was written and recreates the clones. Reading loads
 * the stored items and builds either wrapper or model objects through the factory's create or
 * createModel methods. Validation walks the field items and reports a missing field first, then a
 * duplicate, then an empty id, each as a LayoutStructureException with a translated message.
 */
package com.belvozo.jira.profields.viewitem;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.exception.unchecked.LayoutStructureException;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.viewitem.action.StructureToViewItem;
import com.belvozo.jira.profields.viewitem.action.ViewItemToStructure;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class ViewItemServiceImpl implements ViewItemService {

    private static final Logger LOGGER =
            Logger.getLogger(ViewItemServiceImpl.class);

    private static final String I18N_EXCEPTION_FIELD_DUPLICATE =
            "com.belvozo.jira.i18n.exception.view.item.field.duplicate";

    /**
     * Used when exactly one id is missing; the next key covers two or more ids.
     */
    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND =
            "com.belvozo.jira.i18n.exception.view.item.field.not.exist.one";

    private static final String I18N_EXCEPTION_FIELD_NOT_FOUND_ANY =
            "com.belvozo.jira.i18n.exception.view.item.field.not.exist.any";

    /**
     * Used when a field item has a null id; this message takes no arguments.
     */
    private static final String I18N_EXCEPTION_FIELD_ID_EMPTY =
            "com.belvozo.jira.i18n.exception.view.item.field.empty";

    private I18nHelper i18nHelper;

    private ViewItemMgr viewItemMgr;

    private FieldService fieldService;

    private final StructureToViewItem structureToViewItem;

    private final ViewItemToStructure viewItemToStructure;

    public ViewItemServiceImpl(I18nHelper i18nHelper, ViewItemMgr viewItemMgr,
                               FieldService fieldService, StructureToViewItem structureToViewItem,
                               ViewItemToStructure viewItemToStructure) {
        this.i18nHelper = i18nHelper;
        this.viewItemMgr = viewItemMgr;
        this.fieldService = fieldService;
        this.structureToViewItem = structureToViewItem;
        this.viewItemToStructure = viewItemToStructure;
    }

    @Override
    public void createStructure(Layout layout) {
        // Starts empty so the catch block has a list even when the failure comes before cloning;
        // in that case rollback recreates nothing.
        List<ViewItemClone> itemsBeforeSave = new ArrayList<>();

        try {
            // A null layout or a layout with no sections leaves the stored items untouched rather
            // than clearing them.
            List<? extends SectionViewItem> sections = layout == null ? null : layout.getSections();
            if (sections == null || sections.isEmpty()) {
                return;
            }
            AOViewItem[] items = getViewItems(layout);
            // The clones keep the values apart from the entities that are deleted on the next
            // line, and rollback rebuilds from them.
            itemsBeforeSave = cloneViewItems(items);
            deleteViewItems(items);
            structureToViewItem.saveLayoutStructure(layout, sections);
        }  catch (Exception ex) {
            // Removes whatever the partial save wrote before restoring the clones, so restored and
            // new items do not mix.
            AOViewItem[] itemsAfterSave = getViewItems(layout);
            deleteViewItems(itemsAfterSave);
            rollbackViewItems(itemsBeforeSave);
            LOGGER.error(ex.getMessage(), ex);
            // Every failure is logged and rethrown as the unchecked LayoutStructureException.
            throw new LayoutStructureException(ex);
        }
    }

    @Override
    public List<SectionViewItem> getStructure(Layout layout) {
        // Both public readers share one loader and differ only in the builder they pass: wrapper
        // items via create, model items via createModel.
        return getStructureForModel(layout, this::getStructureForWrapper);
    }

    @Override
    public List<SectionViewItem> getStructureForModel(Layout layout) {
        return getStructureForModel(layout, this::getStructureForModel);
    }

    @Override
    public void deleteStructure(Layout layout) {
        try {
            deleteViewItems(getViewItems(layout));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutStructureException(ex);
        }
    }

    @Override
    public void validateStructure(List<? extends SectionViewItem> listSections) {
        try {
            // Any validation error, including the translated ones thrown below, is logged and
            // wrapped in a new LayoutStructureException.
            validateAllFields (listSections);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutStructureException(ex);
        }
    }

    private AOViewItem[] getViewItems(Layout layout) {
        return viewItemMgr.getByLayout(layout.getEntity());
    }

    private void deleteViewItems(AOViewItem[] viewItems) {
        // Skips the manager call for a null or empty array.
        if (viewItems == null || viewItems.length <= 0) {
            return;
        }
        viewItemMgr.delete(viewItems);
    }

    private List<ViewItemClone> cloneViewItems(AOViewItem[] items) {
        if (items == null || items.length <= 0) {
            return new ArrayList<>();
        }
        return Stream.of(items).
                map(ViewItemClone::new).collect(Collectors.toList());
    }

    private void rollbackViewItems(List<ViewItemClone> listItems) {
        if (listItems == null || listItems.size() <= 0) {
            return;
        }

        // Maps each original id to the id of its recreated entity, so children point to their new parent
        HashMap<Integer, Integer> idsMap = new HashMap<>();

        // Parents must come before their children in the list: a child looks up its parent's new
        // id in idsMap, and a parent not yet recreated yields null.
        listItems.stream().filter(Objects::nonNull).forEach(item -> {
            Integer parentId = item.getParentId() != null ? idsMap.get(item.getParentId()) : null;
            AOViewItem entity = viewItemMgr.create(item.getLayout(), item.getPosition(),
                    item.getName(), parentId, item.getFieldId(),item.isRequired());
            // Example: old item 7 recreated as 12 records 7 to 12, so a later child with parent 7
            // is created with parent 12.
            idsMap.put(item.getId(), entity.getID());
        });
    }

    private void validateAllFields(List<? extends SectionViewItem> listSections) {

        // fields collects every id seen, duplicate gets each id seen again, and noExistFields gets
        // ids the field service cannot find.
        Set<Integer>  fields        = new HashSet<>();
        Set<Integer>  duplicate     = new HashSet<>();
        Set<Integer>  noExistFields = new HashSet<>();

        // The predicate rejects an id that is null, repeated or unknown. Because &&
        // short-circuits, a null id goes into no set and a repeated id is not looked up again.
        boolean isValid =  validateAllFields(listSections,
            id -> id != null &&
                    !fillDuplicates(fields, duplicate, id) && !fillIfNoExistField(noExistFields, id));

        // The walk stops at the first rejected item, so the sets hold only what was seen up to
        // then. A missing field is reported before a duplicate, and if neither set was filled, the
        // rejected id was null.
        if (!isValid) {
            hasFieldNotFoundThrowException(noExistFields);
            hasDuplicateThrowException(duplicate);
            hasEmptyFields();
        }
    }

    private boolean fillDuplicates (Set<Integer>  fields, Set<Integer>  duplicate, Integer id) {

        // Set.add returns false for an id already present. For ids 5, 8, 5, the second 5 is marked
        // as seen and put into duplicate.
        boolean alreadySeen = !fields.add(id);
        if (alreadySeen) {duplicate.add(id);};

        return alreadySeen;
    }

    private boolean validateAllFields (List<? extends SectionViewItem> sections,
                                       Predicate<Integer> validations) {

        // Flattens sections to columns, containers and field items, skipping null or empty lists
        // at each level, and stops at the first field item the predicate rejects.
        boolean hasIncorrectField = sections.stream()
                .map(SectionViewItem::getColumns)
                .filter(Objects::nonNull)
                .filter(listColumns -> !listColumns.isEmpty())
                .flatMap(listColumns -> listColumns.stream())
                .map(ColumnViewItem::getContainer)
                .filter(Objects::nonNull)
                .filter(listContainer -> !listContainer.isEmpty())
                .flatMap(listContainer -> listContainer.stream())
                .map(ContainerViewItem::getFieldItem)
                .filter(Objects::nonNull)
                .filter(listField -> !listField.isEmpty())
                .flatMap(listField -> listField.stream())
                .filter(fieldItem-> !validations.test(fieldItem.getId()))
                .findAny()
                .isPresent();
        // True when no field item failed, including when there are no field items at all.
        return !hasIncorrectField;
    }

    @Override
    public boolean validateFieldRequired(Layout layout, Integer fieldId) {
       return viewItemMgr.isFieldRequired(layout.getEntity(), fieldId);
    }

    private List<SectionViewItem> getStructureForModel(Layout layout, Function<AOViewItem[],
            List<SectionViewItem>>  structureFunction ) {
        try {
            // When no items are stored, a new empty list is returned without calling the builder.
            AOViewItem[] viewItems = viewItemMgr.getByLayoutWithStream(layout.getEntity());
            return viewItems == null || viewItems.length == 0 ? new ArrayList<>() :
                    structureFunction.apply(viewItems);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutStructureException(ex);
        }
    }

    private List<SectionViewItem> getStructureForWrapper(AOViewItem[] viewItems) {
         // Passes the flat item list to viewItemToStructure with the factory's create methods for
         // sections, containers and fields, which yields wrapper objects.
         return viewItemToStructure.
                 getStructure(Arrays.asList(viewItems),
                         ViewItemFactory.SECTION::create,
                         ViewItemFactory.CONTAINER::create,
                         ViewItemFactory.FIELD::create);
    }

    /**
     * Same as the wrapper path but uses createModel, so a field item whose field is missing fails
     * with IllegalArgumentException, which the caller wraps.
     */
    private List<SectionViewItem> getStructureForModel(AOViewItem[] viewItems) {
        return viewItemToStructure.
                getStructure(Arrays.asList(viewItems),
                        ViewItemFactory.SECTION::createModel,
                        ViewItemFactory.CONTAINER::createModel,
                        ViewItemFactory.FIELD::createModel);
    }

    private boolean fillIfNoExistField (Set<Integer>  noExistFields, Integer id) {
        // A null result from the field service counts as missing, and the id is recorded for the
        // error message.
        Field field = fieldService.get(id);
        if (field == null){
            noExistFields.add(id);
            return true;
        }
        return false;
    }

    private void hasFieldNotFoundThrowException (Set<Integer>  noExistFields) {
        if (noExistFields != null && !noExistFields.isEmpty()) {
            // One id selects the singular message key and more select the plural one. The ids are
            // joined with commas, so a set holding 3 and 9 gives "3, 9".
            String message  = noExistFields.size() == 1 ? I18N_EXCEPTION_FIELD_NOT_FOUND : I18N_EXCEPTION_FIELD_NOT_FOUND_ANY;
            String ids = noExistFields.stream().map(String::valueOf).collect(Collectors.joining(", "));
            throw new LayoutStructureException(i18nHelper.getText(message, ids));
        }
    }

    private void hasDuplicateThrowException (Set<Integer> duplicate) {
        if (duplicate != null && !duplicate.isEmpty()) {
            String ids = duplicate.stream().map(String::valueOf).collect(Collectors.joining(", "));
            throw new LayoutStructureException(i18nHelper.getText(I18N_EXCEPTION_FIELD_DUPLICATE, ids));
        }
    }

    private void hasEmptyFields() {
        // Reached only when neither set was filled, meaning the rejected item had a null id; it
        // always throws.
        throw new LayoutStructureException(i18nHelper.getText(I18N_EXCEPTION_FIELD_ID_EMPTY));
    }

}
