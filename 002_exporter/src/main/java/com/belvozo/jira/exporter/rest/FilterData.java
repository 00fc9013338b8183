package com.belvozo.jira.exporter.rest;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Name and JQL of a saved filter, returned as JSON by FilterRest.
 */
@XmlRootElement
public class FilterData {
    private String name;
    private String jql;

    @XmlElement
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement
    public String getJql() {
        return jql;
    }

    public void setJql(String jql) {
        this.jql = jql;
    }
}
