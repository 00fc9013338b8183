package com.belvozo.jira.profields.rest.internal.v1.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request body that sets a user preference: the value to store under the key of the path.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UserPreferenceEntity {

    /**
     * JAXB fills the private field directly, since there is no setter. The value stays null when
     * absent from the body.
     */
    @XmlElement
    private String value;

    public String getValue() {
        return value;
    }

}
