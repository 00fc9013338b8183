/*
 * Output model for an external list field. It exposes the parent field id, the custom-ids flag,
 * the connection id and the query, each read from a ListExtFieldImpl wrapper. Unlike the other
 * list models it loads no items, so listItems stays null whatever the expand string contains.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.list.external.ListExtField;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtFieldImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListExtFieldModel extends AbstractListFieldModel implements ListParentModel {

    public ListExtFieldModel(Integer id) {
        super(id);
    }

    public ListExtFieldModel(AOField entity, String expand) {
        super(new ListExtFieldImpl(entity), expand);
    }

    public ListExtFieldModel(ListExtField field, String expand) {
        super((ListExtFieldImpl) field, expand);
    }

    /**
     * Replaces the item step that the base constructor runs, so no ListItemMgr lookup happens and
     * the items tag in expand has no effect here.
     */
    @Override
    protected void fillItemsInModel(String expand) {
        // do nothing
    }

    @Override
    @XmlElement(name = "parentId")
    public Integer getParentId() {
        return (super.getWrapper() == null) ? null : ((ListExtFieldImpl) super.getWrapper()).getParentId();
    }

    @Override
    @XmlElement(name = "customIds")
    public boolean hasCustomIds() {
        // The return type is primitive, so an id-only model reports false instead of null.
        return (super.getWrapper() == null) ? false : ((ListExtFieldImpl) super.getWrapper()).getCustomIds();
    }

    @XmlElement(name = "connection")
    public Integer getConnection() {
        return (super.getWrapper() == null) ? null : ((ListExtFieldImpl) super.getWrapper()).getConnectionId();
    }
    
    @XmlElement(name = "query")
    public String getQuery() {
        return (super.getWrapper() == null) ? null : ((ListExtFieldImpl) super.getWrapper()).getQuery();
    }
}
