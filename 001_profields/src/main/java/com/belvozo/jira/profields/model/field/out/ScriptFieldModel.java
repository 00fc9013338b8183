/*
 * Output model for a script field that adds its code to the common field properties. It is built
 * from an id, from an AOField entity wrapped in ScriptFieldImpl, or from a ScriptField that must
 * be a ScriptFieldImpl.
 */
package com.belvozo.jira.profields.model.field.out;

import com.belvozo.jira.profields.ao.v2.field.AOField;
import com.belvozo.jira.profields.api.field.script.ScriptField;
import com.belvozo.jira.profields.impl.field.type.scriptfield.ScriptFieldImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ScriptFieldModel extends AbstractFieldModel implements FieldModel {

    public ScriptFieldModel(Integer id) {
        super(id);
    }

    public ScriptFieldModel(AOField entity){
        super(new ScriptFieldImpl(entity));
    }

    public ScriptFieldModel(ScriptField scriptField){
        super((ScriptFieldImpl)scriptField);
    }

    @XmlElement(name = "code")
    public String getCode() {
        return (super.getWrapper() == null) ? null : ((ScriptFieldImpl) super.getWrapper()).getCode();
    }

}
