/*
 * Output value that holds one list item and its formatted text. The @XmlRootElement annotation
 * lets JAXB marshal it on its own. The item and the text are filled independently by their
 * setters, and either may stay null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.listitem.out.ListItemModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.ListValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListValueModel extends AbstractValueModel implements ListValue {
    
    private ListItemModel value;
    
    private String formatted;

    @Override
    public ListItemModel getValue () {
        return this.value;
    }

    public void setValue (ListItemModel value) {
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
