/*
 * Output model for a general field that carries only the common field properties. It is built from
 * an id, from an AOField entity wrapped in GeneralFieldImpl, or from a GeneralField that must be a
 * GeneralFieldImpl for the cast to succeed.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralField;
import com.belvozo.jira.profields.impl.field.type.generalfield.GeneralFieldImpl;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GeneralFieldModel extends AbstractFieldModel implements FieldModel {

    public GeneralFieldModel(Integer id) {
        super(id);
    }

    public GeneralFieldModel(AOField entity) {
        super(new GeneralFieldImpl(entity));
    }

    public GeneralFieldModel(GeneralField generalField) {
        super((GeneralFieldImpl) generalField);
    }

}
