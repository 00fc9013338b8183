/*
 * Interface for list-item operations on a field, usually identified by field id: creating, looking
 * up, updating and deleting items. Results come from internal AOListItem records or from external
 * ConnectionResult data, which getItems and fill map with caller-supplied functions.
 */
package com.belvozo.jira.profields.impl.listitem;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionResult;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;

import java.util.List;
import java.util.function.Function;

public interface ItemService {

    /**
     * Both create methods take a builder plus a ListItemFactory and return the resulting Item.
     */
    Item create(ItemBuilder itemBuilder, ListItemFactory listItemFactory);

    Item createNextItem(ItemBuilder itemBuilder, ListItemFactory listItemFactory);

    List<? extends Item> get(Integer fieldId, List<String> contextValues);

    /**
     * Same lookup as the two-argument form, with a Project given as context.
     */
    List<? extends Item> get(Integer fieldId, List<String> values, Project context);

    List<Item> getUpdated(Integer fieldId, List<String> values, Project context);

    /**
     * Looks up a single item by its string id and parent id within the field.
     */
    Item get(Integer fieldId, String id, String parentId);

    /**
     * Looks up a single item by alias and parent id, scoped to a Project.
     */
    Item get(Integer fieldId, Project context, String alias, String parentId);

    <D> List<D> getItems(Integer fieldId, List<String> values, Project contextProject, Function<AOListItem, ? extends D> forInternal, Function<ConnectionResult, ? extends D> forConnection);

    Item getInternalItem(Field field, String alias, String parentId);

    Item getInternalItem(Integer fieldId, String alias, String parentId);

    Item getInternalItem(Field field, String alias);

    List<Item> getInternalItems(Field field);

    List<Item> getUpdatedInternalItem(ListItemType listItemType);

    List<Item> getUpdatedInternalItems(Field field);

    List<Item> getUpdatedInternalItems(Field field, String alias);

    Item getInternalItem(Integer id);

    <D> void fill(List<D> list, Function<AOListItem, ? extends D> forInternal);

    /**
     * Takes the Item itself, not an id.
     */
    boolean hasChildren(Item item);

    /**
     * Counts items for the given field id; the result is a primitive int, so the method cannot
     * return null.
     */
    int getSizeInCurrentList(Integer fieldId);

    void update(Item item);

    /**
     * Overload that also receives the AOListItem record that goes with the item.
     */
    void update(Item item, AOListItem listItem);

    void delete(Item item);

    /**
     * Delete overloads take an Item, a bare integer item id, or a whole Field.
     */
    void delete(Integer itemId);

    void delete(Field field);

    /**
     * Builds an Item from a single ConnectionResult.
     */
    Item transformerExternalItems(ConnectionResult connectionResult);
}
