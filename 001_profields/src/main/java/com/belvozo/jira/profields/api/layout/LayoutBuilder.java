/*
 * Declares a builder that holds a layout's name, description and sections before a layout is
 * created; unlike Layout, it has no id.
 */
package com.belvozo.jira.profields.api.layout;

import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface LayoutBuilder {
    String getName();
    LayoutBuilder setName(String name);
    String getDescription();
    LayoutBuilder setDescription(String description);
    List<? extends SectionViewItem> getSections();
    /**
     * Returns void, unlike the other setters, so this call cannot be part of a chain.
     */
    void setSections(List<? extends SectionViewItem> sections);
    LayoutBuilder removeAllStructure();
    LayoutBuilder addSection(SectionViewItem section);
    LayoutBuilder removeSection(SectionViewItem section);
}
