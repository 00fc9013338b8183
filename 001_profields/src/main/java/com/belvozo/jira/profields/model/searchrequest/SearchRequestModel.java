/*
 * Copies the id and name of a Jira SearchRequest into a JAXB bean, so only those two properties
 * are serialised.
 */
package com.belvozo.jira.profields.model.searchrequest;

import com.atlassian.jira.issue.search.SearchRequest;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB view of a saved Jira filter: its id and name.
 */
@XmlRootElement
public class SearchRequestModel {

    private Long id;
    private String name;

    /**
     * Both values are read once, here. Later changes to the filter are not seen, and a null
     * searchRequest throws at once.
     */
    public SearchRequestModel(SearchRequest searchRequest) {
        this.id = searchRequest.getId();
        this.name = searchRequest.getName();
    }

    @XmlElement
    public Long getId() {
        return id;
    }

    @XmlElement
    public String getName() {
        return name;
    }

}
