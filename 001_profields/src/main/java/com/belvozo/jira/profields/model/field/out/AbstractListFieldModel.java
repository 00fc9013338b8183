/*
 * Adds a list of items to field models. The list is filled during construction, and only by the
 * wrapper constructor. It is filled only when the expand string contains the items tag; otherwise,
 * and for id-only models, it stays null. Loading looks up ListItemMgr as an OSGi component and
 * builds an ItemModel for each item of this field.
 */
package com.belvozo.jira.profields.model.field.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.impl.listitem.type.ListItemFactory;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public abstract class AbstractListFieldModel extends AbstractFieldModel implements ListModel {

    public static final String EXPAND_TAG_ITEMS = "items";

    private List<ItemModel> listItems = null;

    protected AbstractListFieldModel(Integer id) {
        super(id);
    }

    protected AbstractListFieldModel(Field wrapper, String expand) {
        super(wrapper);
        // Called from the constructor, so any subclass override of completeModel or
        // fillItemsInModel runs before that subclass's own fields are initialized.
        completeModel(expand);
    }

    @Override
    @XmlElement(name = "listItems")

    public List<ItemModel> getListItems() {
        return this.listItems;
    }

    protected void setListItems(List<ItemModel> listItems) {
        this.listItems = listItems;
    }

    protected void completeModel(String expand) {
        fillItemsInModel(expand);
    }

    protected void fillItemsInModel(String expand) {
        this.listItems = UtilsModel.hasExpand(expand, EXPAND_TAG_ITEMS) ? loadListItems() : null;
    }

    protected List<ItemModel> loadListItems() {
        ListItemMgr managerListItem = ComponentAccessor.getOSGiComponentInstanceOfType(ListItemMgr.class);

        List<ItemModel> listResult = new ArrayList<>();

        // Hands the empty list to fillByField keyed by this model's id, which comes from the
        // wrapper here. Each entry is built by ListItemFactory.createModel with a null second
        // argument.
        managerListItem.fillByField(listResult, super.getId(), item -> ListItemFactory.createModel(item, null));

        return listResult;
    }

}
