/*
 * Output value that pairs a priority item with its formatted text. The @XmlRootElement annotation
 * makes it marshallable by JAXB as a root element. Each part has its own setter, so a caller can
 * fill one and leave the other null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.listitem.out.PriorityItemModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.PriorityValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PriorityValueModel extends AbstractValueModel implements PriorityValue {
    
    private PriorityItemModel value;
    
    private String formatted;

    @Override
    public PriorityItemModel getValue () {
        return this.value;
    }

    public void setValue (PriorityItemModel value) {
        this.value = value;
    }

    @Override
    public String getFormatted () {
        return this.formatted;
    }

    public void setFormatted (String formatted) {
        this.formatted = formatted;
    }
    
}
