package com.belvozo.jira.profields.model.layout.in;

import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Request body for creating or updating a layout: name, description and the section structure
 * (sections, columns, containers and fields under "children"); unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutInputModel {

    private String name;
    private String description;
    /**
     * Null when "sections" is absent, which differs from an empty list, and callers must handle
     * both. Name and description likewise stay null when not sent.
     */
    private List<SectionViewItem> sections;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SectionViewItem> getSections() {
        return sections;
    }

    public void setSections(List<SectionViewItem> sections) {
        this.sections = sections;
    }
}
