package com.belvozo.jira.profields.model.groovy.in;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Script to run: its source type (a ScriptSourceType name, any case) and the script text or path.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class GroovyInputEntity {

    /**
     * JAXB fills the private fields directly, so there are no setters. Both fields stay null when
     * absent.
     */
    @XmlElement
    private String type;

    @XmlElement
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

}
