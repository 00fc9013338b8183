/*
 * Builds the REST output form of one list item, either from just an id or from a ListItem, which
 * may be wrapped from a stored entity. Each getter reads through the private get helper: it
 * returns the item's value when a ListItem is held and a fallback otherwise, so an id-only model
 * reports only its id. When the expand string contains "used", construction also asks the list
 * item service for the item's children and records the distinct fields they belong to as field
 * models.
 */
package com.belvozo.jira.profields.model.listitem.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItem;
import com.belvozo.jira.profields.api.field.item.list.ListItemService;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItemImpl;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItemServiceImpl;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.field.out.FieldModel;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("unused")
public class ListItemModel implements ItemModel {

    public static final String EXPAND_TAG_USED = "used";

    /**
     * Stays null unless the "used" expand tag was given to a constructor that takes a ListItem or
     * an entity.
     */
    private List<FieldModel> used = null;

    private Integer id;
    private ListItem listItem;

    /**
     * Id-only model: listItem stays null, so every getter except getId returns null and used is
     * never filled.
     */
    public ListItemModel(Integer id) {
        this.id = id;
    }

    public ListItemModel(AOListItem entity, String expand) {
        this.listItem = new ListItemImpl(entity);
        completeModel(expand);
    }

    public ListItemModel(ListItem listItem, String expand) {
        this.listItem = listItem;
        completeModel(expand);
    }

    @XmlElement(name = "id")
    public Integer getId() {
        return get(Item::getId, this.id);
    }

    @XmlElement(name = "text")
    public String getText() {
        return get(ListItem::getText, null);
    }

    @XmlElement(name = "value")
    public String getValue() {
        return get(ListItem::getValue, null);
    }

    @XmlElement(name = "parentValue")
    public String getParentValue() {
        return get(ListItem::getParentValue, null);
    }

    @XmlElement(name = "parentId")
    public Integer getParentId() {
        return get(item -> {
            if (item.getField() != null) {
                // The field is cast to ListParentField, so any item whose field is set must belong
                // to a parent list field or this throws ClassCastException; an item with no field
                // reports no parent id.
                return ((ListParentField) item.getField()).getParentId();
            }
            return null;
        }, null);
    }

    @XmlElement(name = "used")
    public List<FieldModel> isUsed() {
        return this.used;
    }

    private void completeModel(String expand){
        fillUsedInModel(expand);
    }

    private void fillUsedInModel(String expand) {
        this.used = UtilsModel.hasExpand(expand, EXPAND_TAG_USED)
                ? getChildren() : null;
    }

    private List<FieldModel> getChildren() {
        // The service is looked up on every call, so once for each model built with the "used"
        // expand.
        ListItemServiceImpl listItemServiceImpl = (ListItemServiceImpl) ComponentAccessor.getOSGiComponentInstanceOfType(ListItemService.class);

        if (listItem != null && listItem.getField() != null) {
            // Children are looked up by this item's field and value, then reduced to their fields,
            // with nulls dropped and duplicates removed by equals; for example, three children
            // spread over two fields give two field models.
            return listItemServiceImpl.getChildren(listItem.getField(), this.getValue()).stream()
                    .map(Item::getField)
                    .filter(Objects::nonNull)
                    .distinct()
                    .map(field -> FieldFactory.createModel(field, null))
                    .collect(Collectors.toList());
        }

        // Returns null rather than an empty list when there is no item or field, so "used" stays
        // unset just as if it had not been expanded.
        return null;
    }

    /**
     * The fallback is used only when no ListItem is held; with a ListItem the getter's result is
     * returned even if it is null.
     */
    private <T> T get(Function<ListItem, T> getter, T value) {
        return listItem == null ? value
                : getter.apply(listItem);
    }
}
