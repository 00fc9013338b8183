/*
 * Output value for the project lead system field, holding the lead as a user together with
 * formatted text. The @XmlRootElement annotation makes it marshallable by JAXB on its own. Each
 * part is set separately and may remain null.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectLeadValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectLeadValueModel extends AbstractValueModel implements ProjectLeadValue {

    private UserModel value;

    private String formatted;

    @Override
    public UserModel getValue () {
        return this.value;
    }

    public void setValue (UserModel value) {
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
