/*
 * Declares a layout with an Integer id, an editable name and description, and a list of
 * SectionViewItem entries that callers can replace, add to, remove from or clear.
 */
package com.belvozo.jira.profields.api.layout;

import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface Layout {
    Integer getId();
    String getName();
    void setName(String name);
    String getDescription();
    void setDescription(String description);
    List<? extends SectionViewItem> getSections();
    void setSections(List<? extends SectionViewItem> sections);
    void removeAllStructure();
    void addSection(SectionViewItem section);
    void removeSection(SectionViewItem section);
}
