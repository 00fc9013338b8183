/*
 * Output value that pairs a user with that user's formatted text. The @XmlRootElement annotation
 * lets JAXB marshal it as a top-level element. Both parts are set independently, and either may be
 * null.
 */
package com.belvozo.jira.profields.model.value.out;

import com.belvozo.jira.profields.model.user.out.UserModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserValueModel extends AbstractValueModel implements UserValue {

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
