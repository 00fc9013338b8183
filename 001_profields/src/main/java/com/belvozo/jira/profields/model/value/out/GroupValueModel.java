/*
 * Output value that carries a group together with its formatted text. @XmlRootElement lets JAXB
 * marshal it as a top-level element. Both parts are set separately through plain setters, and
 * either may stay null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.group.out.GroupModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GroupValueModel extends AbstractValueModel implements GroupValue {
    
    private GroupModel value;
    
    private String formatted;

    @Override
    public GroupModel getValue () {
        return this.value;
    }

    public void setValue (GroupModel value) {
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
