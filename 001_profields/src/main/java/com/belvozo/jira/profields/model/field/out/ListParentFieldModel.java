/*
 * Output model for a parent list field that can list, besides its items, the fields naming it as
 * their parent. Construction first runs the base item step. Then, when the expand string contains
 * the used tag, it scans all fields of the types that carry a parent field id and keeps those
 * pointing at this field. Without that tag, and for id-only models, the used list is null.
 */
package com.belvozo.jira.profields.model.field.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentField;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentFieldImpl;
import com.belvozo.jira.profields.model.UtilsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListParentFieldModel extends AbstractListFieldModel implements ListParentModel {

    public static final String EXPAND_TAG_USED = "used";

    private List<ListParentModel> used;

    public ListParentFieldModel(Integer id) {
        super(id);
    }

    public ListParentFieldModel(AOField entity, String expand) {
        super(new ListParentFieldImpl(entity), expand);
        // Runs after super returns, so getId already reads from the wrapper when children are
        // matched against it.
        completeListParentModel(expand);
    }

    public ListParentFieldModel(ListParentField field, String expand) {
        super((ListParentFieldImpl) field, expand);
        completeListParentModel(expand);
    }

    @Override
    @XmlElement(name = "parentId")
    public Integer getParentId() {
        return (super.getWrapper() == null) ? null : ((ListParentFieldImpl) super.getWrapper()).getParentId();
    }

    @Override
    @XmlElement(name = "customIds")
    public boolean hasCustomIds() {
        return (super.getWrapper() == null) ? false : ((ListParentFieldImpl) super.getWrapper()).getCustomIds();
    }

    @XmlElement(name = "isUsed")

    public List<ListParentModel> isUsed() {
        return this.used;
    }

    private void completeListParentModel(String expand) {
        fillUsedInModel(expand);
    }

    private void fillUsedInModel(String expand) {
        this.used = UtilsModel.hasExpand(expand, EXPAND_TAG_USED) ? getChildren() : null;
    }
    
    private List<ListParentModel> getChildren() {

        FieldMgr managerField = ComponentAccessor.getOSGiComponentInstanceOfType(FieldMgr.class);

        List<FieldModel> listFieldModelOfTypeList = new ArrayList<>();

        managerField.fillByTypeOfField(listFieldModelOfTypeList, entity -> FieldFactory.createModel(entity, null),
                FieldType.getTypesWithParentFieldId());

        // The cast expects each model built for these types to implement ListParentModel. Fields
        // without a parent id are dropped before the comparison so that intValue is never called
        // on null. For example, with this id being 7, a field with parent 7 is kept, while one
        // with parent 3 or with none is not.
        return listFieldModelOfTypeList.stream()
                .map(field -> (ListParentModel) field)
                .filter(listField -> listField.getParentId() != null)
                .filter(listField -> listField.getParentId().intValue() == getId().intValue() ).distinct()
                .collect(Collectors.toList());
    }
}
