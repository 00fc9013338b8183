/*
 * JAXB bean reporting the state of a data migration: two version strings, whether it completed,
 * and an error message, each exposed through an @XmlElement getter.
 */
package com.belvozo.jira.profields.model.integrity;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MigrationModel {

    private String aoVersion;
    private String lastVersion;
    /**
     * Boxed so the flag can be absent (null) rather than defaulting to false.
     */
    private Boolean complete;
    private String error;

    /**
     * JAXB needs this no-argument constructor to create instances, and every field starts out
     * null.
     */
    public MigrationModel() {
    }

    @XmlElement
    public String getAoVersion() {
        return aoVersion;
    }

    public void setAoVersion(String aoVersion) {
        this.aoVersion = aoVersion;
    }

    @XmlElement
    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    @XmlElement
    public Boolean isComplete() {
        return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    @XmlElement
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
