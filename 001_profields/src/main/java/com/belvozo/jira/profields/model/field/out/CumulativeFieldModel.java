/*
 * Output model for a cumulative field that adds the fieldId element to the common field
 * properties. It is built from an id alone, from an AOField entity wrapped in CumulativeFieldImpl,
 * or from an existing CumulativeField.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.impl.field.type.cumulativefield.CumulativeFieldImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CumulativeFieldModel extends AbstractFieldModel implements FieldModel {

    public CumulativeFieldModel(Integer id) {
        super(id);
    }

    public CumulativeFieldModel(AOField entity) {
        super(new CumulativeFieldImpl(entity));
    }

    public CumulativeFieldModel(CumulativeField field) {
        // The given CumulativeField must be a CumulativeFieldImpl, or this cast throws
        // ClassCastException.
        super((CumulativeFieldImpl) field);
    }

    @XmlElement(name = "fieldId")
    public String getFieldId() {
        return (getWrapper() == null) ? null : ((CumulativeFieldImpl) getWrapper()).getFieldId();
    }
}
