/*
 * Service contract for list items. newBuilder hands out a builder, and create turns a filled
 * builder into a ListItem. The other methods read items by field or by value, update items or
 * delete them.
 */
package com.belvozo.jira.profields.api.field.item.list;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.list.ListField;

import java.util.List;

public interface ListItemService {

    ListItemBuilder newBuilder();

    ListItem create(ListItemBuilder builder);

    List<ListItem> getAllItems();

    List<ListItem> getItems(ListField listField);

    /**
     * Narrows a field's items by a list of project keys and a Jira project.
     */
    List<ListItem> getItems(ListField listField, List<String> projKeys, Project project);

    void update(ListItem listItem);

    void delete(ListItem listItem);

    ListItem getItemByValue(ListField listField, String value);

    /**
     * Looks up an item by both its parent value and its own value rather than by value alone.
     */
    ListItem getItemByValue(ListField listField, String parentValue, String value);

}
