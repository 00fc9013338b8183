/*
 * Output value that holds a status item and its formatted text. The @XmlRootElement annotation
 * lets JAXB marshal it as a root element. Plain setters fill the two parts independently, so
 * either one may stay null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.listitem.out.StatusItemModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.StatusValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StatusValueModel extends AbstractValueModel implements StatusValue {
    
    private StatusItemModel value;
    
    private String formatted;

    @Override
    public StatusItemModel getValue () {
        return this.value;
    }

    public void setValue (StatusItemModel value) {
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
