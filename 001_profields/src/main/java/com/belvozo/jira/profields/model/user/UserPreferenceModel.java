package com.belvozo.jira.profields.model.user;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user preference: its key and the stored value, which is null when the preference is not set.
 */
@XmlRootElement
public class UserPreferenceModel {

    private String key;
    private String value;

    /**
     * Both are fixed at construction and there are no setters. Key and value go out exactly as
     * given.
     */
    public UserPreferenceModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @XmlElement
    public String getKey() {
        return key;
    }

    @XmlElement
    public String getValue() {
        return value;
    }

}
