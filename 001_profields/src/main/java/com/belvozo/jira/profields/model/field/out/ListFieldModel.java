/*
 * Output model for a plain list field whose items load only when the expand string names the items
 * tag. It is built from an id, from an AOField entity wrapped in ListFieldImpl, or from a
 * ListField that must be a ListFieldImpl.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.type.listfield.ListField;
import com.belvozo.jira.profields.impl.field.type.listfield.ListFieldImpl;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListFieldModel extends AbstractListFieldModel implements ListModel {

    public ListFieldModel(Integer id) {
        super(id);
    }

    public ListFieldModel(AOField entity, String expand) {
        super(new ListFieldImpl(entity), expand);
    }

    public ListFieldModel(ListField field, String expand) {
        super((ListFieldImpl) field, expand);
    }
}
